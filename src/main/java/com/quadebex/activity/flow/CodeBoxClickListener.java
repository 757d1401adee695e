/*
 * Clears a non-empty code box when it is tapped, and first raises the owner's suppressNextChange
 * flag so that PhoneVerifyFragment ignores the empty-text change that follows.
 */
package com.quadebex.activity.flow;

import android.view.View;
import android.widget.EditText;

final class CodeBoxClickListener implements android.view.View.OnClickListener {
    private EditText editText;
    private PhoneVerifyFragment owner;

    CodeBoxClickListener(PhoneVerifyFragment phoneverifyfragment, EditText edittext) {
        owner = phoneverifyfragment;
        editText = edittext;
    }

    @Override
    public final void onClick(View view) {
        if (editText.getText().length() > 0) {
            // This must be set before setText, because setText notifies the fragment's text
            // watcher synchronously.
            owner.suppressNextChange = true;
            editText.setText("");
        }
    }
}
