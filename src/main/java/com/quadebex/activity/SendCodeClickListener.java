/*
 * Resends the verification code only when the account manager's countdown has run out; clicks
 * while it is above zero do nothing.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.dialog.ActionListener;

final class SendCodeClickListener implements View.OnClickListener {
    private VerifyPhone2Activity activity;

    SendCodeClickListener(VerifyPhone2Activity verifyphone2activity) {
        activity = verifyphone2activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.accountManager.getVerifyCountdown() <= 0) {
            // A new 60 countdown starts before the resend, and the button is refreshed and made
            // unclickable while it runs; the four code boxes are cleared for the new code.
            activity.accountManager.startVerifyCountdown(60);
            VerifyPhone2Activity.resendVerifyCode(activity);
            activity.updateResendButton();
            activity.resendButton.setClickable(false);
            activity.codeInput1.setText("");
            activity.codeInput2.setText("");
            activity.codeInput3.setText("");
            activity.codeInput4.setText("");
            // Mode 1 also shows a tips dialog with no action listener.
            if (activity.mode == 1)
            {
                DialogFactory.newActionDialog(activity).setMessage(R.string.sms_reg_recommend_alert_tips).show((ActionListener) null);
            }
        }
    }
}
