package com.quadebex.activity;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog drops the activity's pending load requests, releases
 * keep-screen-on and ends the load with the cards already cached.
 */
final class CardGroupCancelListener implements DialogInterface.OnCancelListener {
    private CardGroupActivity activity;

    CardGroupCancelListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.requestEngine.detachListener(activity);
        activity.getWindow().getDecorView().setKeepScreenOn(false);
        activity.onLoadFinished();
    }
}
