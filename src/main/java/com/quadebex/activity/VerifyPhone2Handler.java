/*
 * On message 1, clears the four code inputs and focuses the first one; other messages only reach
 * the base Handler. SendCodeClickListener clears the same fields when resending.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

final class VerifyPhone2Handler extends Handler {
    private VerifyPhone2Activity activity;

    VerifyPhone2Handler(VerifyPhone2Activity verifyphone2activity) {
        activity = verifyphone2activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            activity.codeInput4.setText("");
            activity.codeInput3.setText("");
            activity.codeInput2.setText("");
            activity.codeInput1.setText("");
            activity.codeInput1.requestFocus();
        }
    }
}
