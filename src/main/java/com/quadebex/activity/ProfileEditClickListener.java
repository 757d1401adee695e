/*
 * Opens ProfileEditActivity for a result with request code 2 as soon as the view is clicked, with
 * no confirm dialog, unlike the EditEcardPromptClickListener path.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class ProfileEditClickListener implements View.OnClickListener {
    private CreateMyECardActivity activity;

    ProfileEditClickListener(CreateMyECardActivity createMyECardActivity) {
        this.activity = createMyECardActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ProfileEditActivity.class);
        activity.startActivityForResult(intent, 2);
    }

}
