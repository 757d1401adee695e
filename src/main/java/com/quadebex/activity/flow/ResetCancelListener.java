/*
 * Cancel handler for the reset password progress dialog; detaching the fragment drops the pending
 * reply.
 */
package com.quadebex.activity.flow;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnCancelListener {
    private ResetPasswordFragment host;

    ResetCancelListener(ResetPasswordFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.client.detachListener(host);
    }
}
