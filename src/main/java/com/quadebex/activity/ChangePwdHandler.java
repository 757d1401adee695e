/*
 * Handles the delayed message posted by ChangePwdActivity.onCreate: message 1 focuses the
 * old-password field and shows the keyboard, and other message codes are ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class ChangePwdHandler extends Handler {
    private ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                activity.oldPwdLayout.getEditText().requestFocus();
                SystemUtils.showKeyboard(activity.oldPwdLayout.getEditText());
            }
    }
}
