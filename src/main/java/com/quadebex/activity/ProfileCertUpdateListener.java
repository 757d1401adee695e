/*
 * Handles the dialog asking whether to leave the profile editor with a certificate update. When
 * confirmed, it returns updateCert under the "update_cert" extra and finishes.
 */
package com.quadebex.activity;

import android.content.Intent;

import com.quadebex.view.dialog.ConfirmListener;

final class ProfileCertUpdateListener implements ConfirmListener {
    private ProfileEditActivity activity;

    ProfileCertUpdateListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onConfirm(boolean ok) {
        if (ok) {
            Intent resultData = new Intent();
            resultData.putExtra("update_cert", this.activity.updateCert);
            // Result code 0 is Activity.RESULT_CANCELED, so the caller gets the extra with a
            // cancelled result.
            this.activity.setResult(0, resultData);
            this.activity.finish();
        }
    }
}
