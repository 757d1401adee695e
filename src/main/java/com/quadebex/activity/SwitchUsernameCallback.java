package com.quadebex.activity;

import com.quadebex.account.AccountSession;
import com.quadebex.net.request.SnsChangeUsernameRequest;
import com.quadebex.view.dialog.ActionListener;

/**
 * {@link SwitchUsernameActivity}的切换用户名回调
 */
final class SwitchUsernameCallback implements ActionListener {
    private SwitchUsernameActivity activity;
    private SnsChangeUsernameRequest info;

    SwitchUsernameCallback(SwitchUsernameActivity activity, SnsChangeUsernameRequest info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onAction() {
        // The current account takes the new username and SNS id from the reply, and its stored
        // password is cleared.
        activity.accountDb.updateAccountName(info.newUsername);
        activity.userInfo.setAccountName(info.newUsername);
        activity.userInfo.setSnsId(info.id);
        activity.userInfo.setAccountPassword("");
        activity.userInfo.setAccountType(AccountSession.getSnsTypeFromExtra(info.type));
        // The caller sees result code 1 once this screen finishes.
        activity.setResult(1);
        activity.finish();
    }
}
