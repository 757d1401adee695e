/*
 * Click handler that opens ProfileEditActivity from CreateMyECardActivity with request code 2.
 * EditEcardPromptCallback uses the same code, so both results reach the activity under one request
 * code.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class ProfileEditButtonListener implements View.OnClickListener {
    private CreateMyECardActivity activity;

    ProfileEditButtonListener(CreateMyECardActivity createMyECardActivity) {
        this.activity = createMyECardActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ProfileEditActivity.class);
        activity.startActivityForResult(intent, 2);
    }
}
