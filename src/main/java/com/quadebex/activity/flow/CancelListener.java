/*
 * Cancel handler for the progress dialog of a network step. It detaches the HTTP listener from the
 * client and ends the flow as cancelled.
 */
package com.quadebex.activity.flow;

import android.app.Activity;
import android.content.DialogInterface;

import com.quadebex.electroniccard.HttpListener;

final class CancelListener implements DialogInterface.OnCancelListener {
    private HttpListener listener;
    private NetworkCallback callbackOwner;

    CancelListener(NetworkCallback callbackOwner, HttpListener listener) {
        this.callbackOwner = callbackOwner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Detaching means the reply to the cancelled request never reaches NetworkCallback, so the
        // flow is not advanced after cancelling.
        callbackOwner.client.detachListener(listener);
        if (callbackOwner.activity != null) {
            callbackOwner.activity.onFlowResult(Activity.RESULT_CANCELED, null);
        }
    }
}
