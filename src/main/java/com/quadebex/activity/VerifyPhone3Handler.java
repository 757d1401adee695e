/*
 * On message 1, focuses the new-password field and opens the soft keyboard on it; any other
 * message is ignored. Focus is set first so the keyboard targets that field.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class VerifyPhone3Handler extends Handler {
    private VerifyPhone3Activity activity;

    VerifyPhone3Handler(VerifyPhone3Activity verifyphone3activity) {
        activity = verifyphone3activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.newPasswordLayout.getEditText().requestFocus();
            SystemUtils.showKeyboard(activity.newPasswordLayout.getEditText());
        }
    }
}
