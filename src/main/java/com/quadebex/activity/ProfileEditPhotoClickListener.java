/*
 * Hides the keyboard opened from givenEdit, then opens the photo menu anchored at the clicked
 * view, with the profile editor as callback.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.tools.SystemUtils;

final class ProfileEditPhotoClickListener implements View.OnClickListener {
    private ProfileEditActivity activity;

    ProfileEditPhotoClickListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.hideKeyboard(this.activity.givenEdit);
        this.activity.photoUploader.showPhotoMenu(view, this.activity);
    }
}
