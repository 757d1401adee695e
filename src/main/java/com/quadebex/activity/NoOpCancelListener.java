package com.quadebex.activity;

import android.content.DialogInterface;

/**
 * Cancel listener of the percent dialog; cancelling only closes the dialog. The activity argument
 * is not kept.
 */
final class NoOpCancelListener implements DialogInterface.OnCancelListener {

    NoOpCancelListener(BaseActivity activity) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
