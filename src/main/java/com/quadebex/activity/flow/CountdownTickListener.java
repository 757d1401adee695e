/*
 * Timer tick for the resend countdown of a PhoneVerifyFragment. It shares countdownSeconds and
 * countdownTimer with the host.
 */
package com.quadebex.activity.flow;

import com.quadebex.tools.ActionListener;

final class CountdownTickListener implements ActionListener {

    private PhoneVerifyFragment host;

    CountdownTickListener(PhoneVerifyFragment host) {
        this.host = host;
    }

    @Override
    public void onTriggered() {
        host.countdownSeconds -= 1;
        // At zero or below the timer stops, so the count never keeps ticking below zero.
        if (host.countdownSeconds <= 0) {
            host.countdownTimer.unregister();
        }
        host.refreshResendButton();
    }
}
