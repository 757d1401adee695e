package com.quadebex.activity;

import android.content.DialogInterface;

import com.quadebex.electroniccard.HttpListener;

/**
 * Cancelling the waiting dialog detaches the given listener from the queued requests, so they are
 * dropped and their results never reach it. A null listener detaches only requests that have none.
 */
final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    private BaseActivity activity;
    private HttpListener listener;

    ActivityCancelListener(BaseActivity activity, HttpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.mRequestEngine.detachListener(listener);
    }
}
