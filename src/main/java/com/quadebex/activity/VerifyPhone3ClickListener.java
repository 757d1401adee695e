package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.Toasts;

final class VerifyPhone3ClickListener implements View.OnClickListener {
    private VerifyPhone3Activity activity;

    VerifyPhone3ClickListener(VerifyPhone3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String newPassword = activity.newPasswordLayout.getText();
        String confirmPassword = activity.confirmPasswordLayout.getText();
        // Submits only when both fields match and have at least 6 characters. The reset result
        // logs in with the new password in onHttpResult.
        if (newPassword.equals(confirmPassword) && newPassword.length() >= 6) {
            activity.mRequestEngine.requestResetPassword(0, activity.verifyValue, activity.countryCode,
                    activity.vCode, newPassword, activity);
        } else if (newPassword.length() == 0 && confirmPassword.length() == 0) {
            Toasts.showErrorToastResource(activity, R.string.reset_empty_password);
        } else if (newPassword.length() < 6 && confirmPassword.length() < 6) {
            Toasts.showErrorToastResource(activity, R.string.pwd_is_shorter);
        } else {
            Toasts.showErrorToastResource(activity, R.string.reset_password_not_equal);
        }
    }
}
