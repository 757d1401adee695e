/*
 * On message 1, focuses the first login field still empty: the username field if its trimmed text
 * is empty, otherwise the password field. It then shows the keyboard there. Other message codes
 * are ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quadebex.tools.SystemUtils;

/**
 * The default Handler constructor binds to the creating thread's looper, so messages run on that
 * thread.
 */
final class StartFocusHandler extends Handler {
    private StartActivity activity;

    StartFocusHandler(StartActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            if (TextUtils.isEmpty(activity.usernameLayout.getText().trim())) {
                activity.usernameLayout.getEditText().requestFocus();
                SystemUtils.showKeyboard(activity.usernameLayout);
            } else {
                activity.passwordLayout.getEditText().requestFocus();
                SystemUtils.showKeyboard(activity.passwordLayout);
            }
        }
    }
}
