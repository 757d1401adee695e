/*
 * Per-second callback for EmailVerifyFragment. Each call lowers the shared countdownSeconds by
 * one, stops the countdown timer once the count reaches zero, and redraws the resend button.
 */
package com.quadebex.activity.flow;

import com.quadebex.tools.ActionListener;

/**
 * 倒计时回调
 */
final class EmailCountdownCallback implements ActionListener {
    private EmailVerifyFragment owner;

    EmailCountdownCallback(EmailVerifyFragment emailverifyfragment) {
        owner = emailverifyfragment;
    }

    @Override
    public final void onTriggered() {
        owner.countdownSeconds = owner.countdownSeconds - 1;
        // 不用倒计时了
        if (owner.countdownSeconds <= 0)
            owner.countdownTimer.unregister();
        owner.refreshResendButton();
    }
}
