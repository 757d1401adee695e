/*
 * Clears every code input field of a PhoneVerifyFragment when it gets message 1, and focuses the
 * first field.
 */
package com.quadebex.activity.flow;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class ClearTextHandler extends Handler {

    private PhoneVerifyFragment host;

    ClearTextHandler(PhoneVerifyFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // wipe all the user inputed text
            int index = 0;
            for (EditText editText : host.codeEditTexts) {
                editText.setText("");
                // Only the first field, index 0, gets focus, so typing starts at the first field
                // again.
                if (index == 0) {
                    editText.requestFocus();
                }
                index += 1;
            }
        }
    }
}
