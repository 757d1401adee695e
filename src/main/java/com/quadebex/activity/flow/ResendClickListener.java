/*
 * Click handler for the resend button of a PhoneVerifyFragment.
 */
package com.quadebex.activity.flow;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {

    private PhoneVerifyFragment host;

    /* package */ ResendClickListener(PhoneVerifyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Clicks during the countdown are ignored; afterwards the countdown restarts, the inputs
        // are cleared and a new code is requested.
        if (host.countdownSeconds <= 0) {
            // Let's count down first
            host.startCountdown();
            host.clearCodeInputs();
            // Get verify code again
            host.apiClient.requestVerifyPassword(0, 1, host.phone, host.countryCode, host);
        }
    }
}
