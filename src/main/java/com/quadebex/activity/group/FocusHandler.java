package com.quadebex.activity.group;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

/**
 * Handler that, on any message, moves focus to the editor's pending edit box and opens the
 * keyboard for it. It then clears the pending reference, so later messages do nothing until a new
 * one is set.
 */
final class FocusHandler extends Handler
{

    private ProfileEditor owner;

    FocusHandler(ProfileEditor profileeditor, Looper looper)
    {
        super(looper);
        owner = profileeditor;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // With no pending edit box the message is ignored; the message's contents are never read.
        if (owner.focusedEdit != null)
        {
            owner.focusedEdit.requestFocus();
            SystemUtils.showKeyboard(owner.focusedEdit);
            ProfileEditor.clearFocusedEdit(owner, null);
        }
    }
}
