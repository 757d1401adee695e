/*
 * Swaps the family and given name order of the profile name, then refreshes the preview.
 */
package com.quadebex.activity;

import android.view.View;

final class ProfileResetClickListener implements View.OnClickListener {
    private ProfileEditActivity activity;

    ProfileResetClickListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        this.activity.nameData.toggleOrder();
        this.activity.refreshPreview();
    }
}
