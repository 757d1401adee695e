/*
 * Commits a switched account name. It updates the account database and the in-memory user info
 * with the verified name, country code and password, then sets result 1 and closes.
 */
package com.quadebex.activity;

import android.text.TextUtils;

import com.quadebex.view.dialog.ActionListener;

final class SwitchUsernameConfirmListener implements ActionListener {
    private SwitchUsernameActivity activity;

    SwitchUsernameConfirmListener(SwitchUsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.accountDb.updateAccountName(activity.verifyValue);
        activity.userInfo.setAccountName(activity.verifyValue);
        activity.userInfo.setCountryCode(activity.verifyCountryCode);
        activity.userInfo.setAccountPassword(activity.verifyPwd);
        // The account type comes from the country code: an empty or null code gives 1, and any
        // other value gives 0.
        activity.userInfo.setAccountType(TextUtils.isEmpty(activity.verifyCountryCode) ? 1 : 0);
        activity.setResult(1);
        activity.finish();
    }
}
