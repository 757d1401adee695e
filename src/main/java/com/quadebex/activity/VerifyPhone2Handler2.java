package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

/**
 * Message 1 puts focus on the first code input and opens the keyboard.
 */
final class VerifyPhone2Handler2 extends Handler {
    private VerifyPhone2Activity activity;

    VerifyPhone2Handler2(VerifyPhone2Activity verifyphone2activity) {
        activity = verifyphone2activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.codeInput1.requestFocus();
            SystemUtils.showKeyboard(activity.codeInput1);
        }
    }
}
