/*
 * Checks the two new-password fields and either sends a reset request or shows one error toast and
 * clears both fields.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.Toasts;

final class ResetPasswordClickListener implements View.OnClickListener {
    private VerifyPhone3Activity activity;

    ResetPasswordClickListener(VerifyPhone3Activity verifyphone3activity) {
        activity = verifyphone3activity;
    }

    @Override
    public final void onClick(View view) {
        // Accepted only when both texts are equal and at least 6 characters long; the request
        // carries the verify value, country code, code and new password, with the activity as the
        // last argument.
        if (activity.newPasswordLayout.getText().toString().equals(activity.confirmPasswordLayout.getText().toString()) && activity.newPasswordLayout.getText().length() >= 6) {
        	activity.mRequestEngine.resetPassword(0, activity.verifyValue, activity.countryCode, activity.vCode, activity.newPasswordLayout.getText().toString(), activity);
        } else {
	        // Each rejected input gets exactly one toast, tested in order: both empty, then both
	        // under 6 characters, then a mismatch. For example, "abc" and "abcdefgh" skip the
	        // length message and report the mismatch.
	        if (activity.newPasswordLayout.getText().length() == 0 && activity.confirmPasswordLayout.getText().length() == 0)
	            Toasts.showErrorToastResource(activity.mContext, R.string.reset_empty_password);
	        else
	        if (activity.newPasswordLayout.getText().length() < 6 && activity.confirmPasswordLayout.getText().toString().length() < 6)
	            Toasts.showErrorToastResource(activity.mContext, R.string.pwd_is_shorter);
	        else
	        if (!activity.newPasswordLayout.getText().toString().equals(activity.confirmPasswordLayout.getText().toString()))
	            Toasts.showErrorToastResource(activity.mContext, R.string.reset_password_not_equal);
	        
	        // After any rejection both fields are cleared and focus returns to the new-password
	        // field.
	        activity.newPasswordLayout.setText("");
	        activity.confirmPasswordLayout.setText("");
	        activity.newPasswordLayout.getEditText().requestFocus();
        }
    }
}
