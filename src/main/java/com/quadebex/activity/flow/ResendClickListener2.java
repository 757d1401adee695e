/*
 * Resend handler for the email screen. When the countdown has run out, it restarts the countdown
 * and asks the server to send again for the stored email.
 */
package com.quadebex.activity.flow;

import android.view.View;

final class ResendClickListener2 implements android.view.View.OnClickListener {
    private EmailVerifyFragment owner;

    ResendClickListener2(EmailVerifyFragment emailverifyfragment) {
        owner = emailverifyfragment;
    }

    @Override
    public final void onClick(View view) {
        if (owner.countdownSeconds <= 0) {
            owner.startCountdown();
            owner.apiClient.requestVerifyPassword(1, 0, owner.email, "", owner);
        }
    }
}
