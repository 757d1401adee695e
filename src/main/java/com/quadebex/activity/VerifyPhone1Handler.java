package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

/**
 * Message 1 moves focus to the phone number field and opens the keyboard.
 */
final class VerifyPhone1Handler extends Handler {
    private VerifyPhone1Activity activity;

    VerifyPhone1Handler(VerifyPhone1Activity verifyphone1activity) {
        activity = verifyphone1activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.phoneLayout.getEditText().requestFocus();
            SystemUtils.showKeyboard(activity.phoneLayout.getEditText());
        }
    }
}
