/*
 * Handles the authorization dialog: a confirmed choice submits the pin, state and snsId as text,
 * while a declined choice only finishes the activity.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ConfirmListener;

final class OauthConfirmListener implements ConfirmListener {
    private OauthActivity activity;

    OauthConfirmListener(OauthActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onConfirm(boolean ok) {
        if (ok) {
            // The activity stays open on the confirmed path; this listener does not finish it.
            this.activity.mRequestEngine.submitOauth(this.activity.type, this.activity.pin, "", this.activity.state, String.valueOf(this.activity.snsId), false, this.activity);
        } else {
            this.activity.finish();
        }
    }
}
