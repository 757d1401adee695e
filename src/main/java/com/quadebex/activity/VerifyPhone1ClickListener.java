package com.quadebex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;

final class VerifyPhone1ClickListener implements View.OnClickListener {
    private VerifyPhone1Activity activity;

    VerifyPhone1ClickListener(VerifyPhone1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phoneNumber = activity.phoneLayout.getText().trim();
        String countryCode = activity.countrySpinner.getFullNumber();
        // Invalid numbers stop here with an error toast.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toasts.showErrorToastResource(activity, R.string.login_phone_empty);
        } else if (!EmailValidator.isValidPhone(countryCode, phoneNumber)) {
            Toasts.showErrorToastResource(activity, R.string.login_phone_fail);
        } else if (activity.activityType == 0) {
            // Reset password: the code request's result opens step two in onHttpResult.
            activity.mRequestEngine.getPasswordVerifyCode(0, 1, phoneNumber, countryCode, activity);
        } else {
            Intent intent = new Intent();
            // Type 2 with an account type above 1 also needs a password of at least 6 characters,
            // passed back as passwd_extra.
            if (activity.activityType == 2
                    && AccountManager.getInstance(activity.mContext).getAccountType() > 1) {
                String password = activity.accountLayout.getText();
                if (TextUtils.isEmpty(password)) {
                    Toasts.showErrorToastResource(activity.mContext, R.string.login_password_empty);
                    return;
                } else if (password.length() < 6) {
                    Toasts.showErrorToast(activity.mContext, activity.getString(R.string.pwd_is_shorter));
                    return;
                } else {
                    intent.putExtra("passwd_extra", password);
                }
            }
            intent.putExtra("default_phone_number", phoneNumber);
            intent.putExtra("default_country_code", countryCode);
            activity.setResult(android.app.Activity.RESULT_OK, intent);
            SystemUtils.hideKeyboard(activity.phoneLayout);
            activity.finish();
        }
    }
}
