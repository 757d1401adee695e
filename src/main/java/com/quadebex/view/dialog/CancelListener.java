/*
 * Runs when the system cancels the dialog, such as by the back key. It takes the same steps as the
 * cancel button: the callback is told OK was not pressed, EditLine keyboards are hidden and the
 * dialog is closed.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quadebex.tools.SystemUtils;

import java.util.Iterator;

final class CancelListener implements DialogInterface.OnCancelListener {
    private DialogBuilder builder;
    private Dialog dialog;

    CancelListener(DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        boolean shouldDismiss = true;
        if (builder.callback != null) {
            builder.lines.iterator();
            shouldDismiss = builder.callback.shouldDismiss(false);
        }

        // These are the rows that show() inflated, so each EditLine already has a field whose
        // keyboard can be hidden.
        if (builder.lines.size() > 0) {
            for (Iterator iterator = builder.lines.iterator(); iterator
                    .hasNext();) {
                DialogLine line = (DialogLine) iterator.next();
                if (line instanceof EditLine) {
                    SystemUtils.hideKeyboard(((EditLine) line)
                            .getEditText());
                }
            }
        }

        if (!false || shouldDismiss) {
            this.dialog.dismiss();
        }
    }
}
