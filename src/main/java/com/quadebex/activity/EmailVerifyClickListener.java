/*
 * Validates the typed email when the user confirms it. With activityType 0 it sends a
 * verification-email request and shows a waiting dialog. In any other mode it returns the email to
 * the calling activity and closes; for account types above 1 it also returns a password.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;

final class EmailVerifyClickListener implements View.OnClickListener {
    private VerifyEmail1Activity activity;

    EmailVerifyClickListener(VerifyEmail1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String inputEmail = activity.emailLayout.getText().trim();
        if (!EmailValidator.isValidEmail(inputEmail)) {
            Toasts.showErrorToastResource(activity, R.string.error_email);
        } else if (activity.activityType == 0) {
            activity.mRequestEngine.sendVerifyEmail(1, 0, inputEmail, "", activity);
            activity.startWaitingDialog();
        } else {
            AccountManager accountManager = AccountManager.getInstance(activity.mContext);
            Intent intent = new Intent();
            // Only account types greater than 1 must supply a password. Each failed check shows a
            // toast and returns early, leaving the screen open.
            if (accountManager.getAccountType() > 1) {
                if (TextUtils.isEmpty(activity.passwordLayout.getText())) {
                    Toasts.showErrorToastResource(activity.mContext, R.string.login_password_empty);
                    return;
                } else if (activity.passwordLayout.getText().length() < 6) {
                    Toasts.showErrorToast(activity.mContext, activity.getString(R.string.pwd_is_shorter));
                    return;
                } else {
                    intent.putExtra("passwd_extra", activity.passwordLayout.getText());
                }
            }
            intent.putExtra("default_email_number", inputEmail);
            // The caller receives the email under "default_email_number" and, when one was
            // required, the password under "passwd_extra".
            activity.setResult(android.app.Activity.RESULT_OK, intent);
            SystemUtils.hideKeyboard(activity.emailLayout);
            activity.finish();
        }
    }
}
