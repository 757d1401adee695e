package com.quadebex.activity.group;

import android.content.DialogInterface;

import com.quadebex.account.ContactSaver;

/**
 * Cancelling the progress dialog asks ContactSaver to stop the batch. Touches outside the dialog
 * do not cancel it.
 */
final class SaveCancelListener implements DialogInterface.OnCancelListener {
    private CardDragController controller;

    SaveCancelListener(CardDragController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (ContactSaver.getInstance(controller.activity).cancelSave()) {
            controller.activity.getWindow().getDecorView().setKeepScreenOn(true);
        }
    }
}
