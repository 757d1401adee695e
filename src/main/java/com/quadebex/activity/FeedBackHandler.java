/*
 * Handles messages for the feedback screen. A message with what == 1 opens the soft keyboard on
 * the feedback text field; other message codes are ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class FeedBackHandler extends Handler {
    private UserFeedBackActivity activity;

    FeedBackHandler(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            SystemUtils.showKeyboard(activity.mEditText);
        }
    }
}
