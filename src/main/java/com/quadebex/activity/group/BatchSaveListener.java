/*
 * Receives progress and completion from the batch contact save that
 * CardDragController.saveCardsWithProgress starts. It moves the progress dialog and, when the save
 * is done, dismisses it, turns off the keep-screen-on flag that method set and toasts the number
 * of cards.
 */
package com.quadebex.activity.group;

import android.app.ProgressDialog;

import com.quadebex.R;
import com.quadebex.account.SaveCallback;
import com.quadebex.view.Toasts;

import java.util.List;

final class BatchSaveListener implements SaveCallback {
    private CardDragController controller;
    private ProgressDialog progressDialog;
    private List cards;

    BatchSaveListener(CardDragController controller, ProgressDialog progressDialog, List cards) {
        this.controller = controller;
        this.progressDialog = progressDialog;
        this.cards = cards;
    }

    @Override
    public final void onProgress(int value) {
        progressDialog.setProgress(value);
    }

    @Override
    public final void onFinished() {
        progressDialog.dismiss();
        // Any exception from reaching the window is printed and swallowed, so the success toast
        // below still appears.
        try {
            controller.activity.getWindow().getDecorView().setKeepScreenOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toasts.showSuccessToast(controller.activity, String.format(
                controller.activity.getString(R.string.batch_save_finish), cards.size()));
    }
}
