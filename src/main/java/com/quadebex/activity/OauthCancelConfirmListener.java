/*
 * Handles the cancel-authorization dialog: a confirmed choice sends cancelOauth for the activity's
 * type, and the activity finishes either way.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ConfirmListener;

final class OauthCancelConfirmListener implements ConfirmListener {
    private OauthActivity activity;

    OauthCancelConfirmListener(OauthActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onConfirm(boolean ok) {
        if (ok) {
            this.activity.mRequestEngine.cancelOauth(this.activity.type, true, "", this.activity);
        }
        this.activity.finish();
    }
}
