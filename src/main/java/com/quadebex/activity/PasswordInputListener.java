/*
 * Checks the password typed into a bind-account dialog. When it is long enough, the listener sends
 * a bind request for the chosen account with the password's MD5 hash.
 */
package com.quadebex.activity;

import com.quadebex.R;
import com.quadebex.data.CardRecord;
import com.quadebex.tools.StringUtils2;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.InputConfirmListener;

/**
 * 用户需要输入密码的时候，确认密码后的请求操作
 */
final class PasswordInputListener implements InputConfirmListener {
    private CardRecord account;
    private SelectBindAccountActivity activity;

    PasswordInputListener(SelectBindAccountActivity activity, CardRecord account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public boolean onInputConfirm(String input, boolean ok) {
        if (ok) {
            // Fewer than six characters, for example abc12, shows a toast and sends nothing; the
            // method still returns true.
            if (input.length() < 6) {
                Toasts.showErrorToastResource(activity,
                        R.string.pwd_is_shorter);
            } else {
                activity.mRequestEngine.bindAccount(account.code,
                        account.value, account.label, StringUtils2.md5(input), true, activity);
                // The account code becomes the login type only after the request has been issued.
                activity.loginType = account.code;
            }
        }

        return true;
    }
}
