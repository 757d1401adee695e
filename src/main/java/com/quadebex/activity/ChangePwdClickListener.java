/*
 * Validates the three password fields when save is pressed and, only if every check passes, starts
 * the change-password request with the activity as callback.
 */
package com.quadebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.Md5Utils;
import com.quadebex.view.Toasts;

/**
 * the button listener that save the changed password to the server
 */
final class ChangePwdClickListener implements View.OnClickListener {
    private ChangePwdActivity activity;

    ChangePwdClickListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View parent) {
        
        String oldPassword = activity.oldPwdLayout.getText();
        String newPassword = activity.newPwdLayout.getText();
        String newAgainPassword = activity.newAgainPwdLayout.getText();
        // Checks run in order and only the first failure is shown: empty old, empty new, old
        // shorter than 6, new shorter than 6, confirmation mismatch. E.g. old "abc" with an empty
        // new field reports the empty new field, not the short old one.
        if (TextUtils.isEmpty(oldPassword)) {
            Toasts.showErrorToast(this.activity.context, this.activity
                    .getString(R.string.need_input_old_pwd));
        } else if (TextUtils.isEmpty(newPassword)) {
            Toasts.showErrorToast(this.activity.context, this.activity
                    .getString(R.string.need_input_new_pwd));
        } else if (oldPassword.length() < 6) {
            Toasts.showErrorToast(this.activity.context, this.activity
                    .getString(R.string.change_password_setting_old_error));
        } else if (newPassword.length() < 6) {
            Toasts.showErrorToast(this.activity.context, this.activity
                    .getString(R.string.change_password_setting_new_error));
        } else if(!TextUtils.equals(newPassword, newAgainPassword)){
            Toasts.showErrorToast(this.activity.context, this.activity
                    .getString(R.string.reset_password_not_equal));
        }else {
        	// The hash is stored on the activity before sending so onHttpResult can save it when
        	// the reply succeeds; the request itself gets the entered old and new passwords.
        	activity.newPassword=Md5Utils.md5String(newPassword);
            this.activity.mRequestEngine.changePassword(oldPassword, newPassword,
                    this.activity);
        }
    }
}
