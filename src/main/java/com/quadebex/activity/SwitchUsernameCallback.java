package com.quadebex.activity;

import com.quadebex.account.AccountType;
import com.quadebex.net.api.UserInfoResult;
import com.quadebex.view.dialog.ActionListener;

/**
 * {@link SwitchUsernameActivity}的切换用户名回调
 */
final class SwitchUsernameCallback implements ActionListener {
    private SwitchUsernameActivity activity;
    private UserInfoResult info;

    SwitchUsernameCallback(SwitchUsernameActivity activity, UserInfoResult info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onAction() {
        // Makes the chosen user current and clears the stored password before filling in the rest
        // of userInfo.
        activity.accountDb.setCurrentUser(String.valueOf(info.userId));
        activity.userInfo.setUserName(info.userName);
        activity.userInfo.setUserId(info.userId);
        activity.userInfo.setPassword("");
        activity.userInfo.setAccountType(AccountType.fromCode(info.typeCode));
        // The caller sees result code 1 once this screen finishes.
        activity.setResult(1);
        activity.finish();
    }
}
