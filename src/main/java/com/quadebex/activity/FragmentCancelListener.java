package com.quadebex.activity;

import android.content.DialogInterface;

import com.quadebex.electroniccard.HttpListener;

/**
 * Cancelling the waiting dialog detaches the given listener from the queued requests, so they are
 * dropped and their results never reach it.
 */
final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    private BaseFragmentActivity activity;
    private HttpListener listener;

    FragmentCancelListener(BaseFragmentActivity activity, HttpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.requestEngine.detachListener(listener);
    }
}
