/*
 * Confirm callback for the edit-ecard prompt dialog: a positive answer opens ProfileEditActivity
 * with request code 2 from the parent listener's CreateMyECardActivity, and a negative answer does
 * nothing.
 */
package com.quadebex.activity;

import android.content.Intent;

import com.quadebex.view.dialog.ConfirmListener;

final class EditEcardPromptCallback implements ConfirmListener {
    private EditEcardPromptClickListener parent;

    EditEcardPromptCallback(EditEcardPromptClickListener editEcardPromptClickListener) {
        this.parent = editEcardPromptClickListener;
    }

    @Override
    public final void onConfirm(boolean confirm) {
        if (confirm) {
            Intent intent = new Intent(parent.activity.context, ProfileEditActivity.class);
            parent.activity.startActivityForResult(intent, 2);
        }

    }
}
