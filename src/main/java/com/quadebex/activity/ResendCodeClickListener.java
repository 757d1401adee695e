/*
 * Resends the verification request once the countdown kept by the account manager has run out.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;

final class ResendCodeClickListener implements View.OnClickListener {
    private VerifyEmail2Activity activity;

    ResendCodeClickListener(VerifyEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While the countdown is above 0, taps do nothing. A resend restarts the countdown at 60,
        // then greys out the verify button and makes it unclickable.
        if (activity.accountManager.getVerifyCountdown() <= 0) {
            activity.accountManager.startVerifyCountdown(60);
            VerifyEmail2Activity.sendVerifyRequest(activity);
            activity.verifyButton.setBackgroundResource(R.drawable.btn_grey_normal_pressed);
            activity.updateResendButton();
            activity.verifyButton.setClickable(false);
        }
    }
}
