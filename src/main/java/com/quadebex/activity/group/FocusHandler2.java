/*
 * Runs the delayed focus step posted by ProfileEditor2.rebuildViews: on any message it focuses
 * pendingFocusEdit, opens the keyboard on it and clears the field, which must be non-null by then.
 */
package com.quadebex.activity.group;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class FocusHandler2 extends Handler {
    private ProfileEditor2 editor;

	FocusHandler2(ProfileEditor2 profileEditor2, Looper looper) {
        
        super(looper);
        
        this.editor = profileEditor2;
    }

    @Override
    public final void handleMessage(Message msg) {
        editor.pendingFocusEdit.requestFocus();
        SystemUtils.showKeyboard(editor.pendingFocusEdit);
        editor.pendingFocusEdit = null;
    }
}
