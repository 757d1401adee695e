/*
 * Hides the keyboard opened from givenEdit, then starts the card capture with the profile editor
 * as callback.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.tools.SystemUtils;

final class ProfileEditOptionsClickListener implements View.OnClickListener {
    private ProfileEditActivity activity;

    ProfileEditOptionsClickListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.hideKeyboard(this.activity.givenEdit);
        this.activity.cardCapturer.captureCard(this.activity);
    }
}
