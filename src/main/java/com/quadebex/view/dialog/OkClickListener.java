/*
 * Handles taps on OK: it asks the builder's callback with true and hides the soft keyboard of each
 * EditLine. It dismisses only if the callback allowed it or none was set.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.quadebex.tools.SystemUtils;

import java.util.Iterator;

final class OkClickListener implements View.OnClickListener {
    private DialogBuilder builder;
    private Dialog dialog;

    OkClickListener(DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean shouldDismiss = true;
        if (builder.callback != null) {
            builder.lines.iterator();
            shouldDismiss = builder.callback.shouldDismiss(true);
        }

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

        // A false result, such as one from InputConfirmListener, leaves the dialog open with its
        // entered text.
        if (!true || shouldDismiss) {
            this.dialog.dismiss();
        }
    }
}
