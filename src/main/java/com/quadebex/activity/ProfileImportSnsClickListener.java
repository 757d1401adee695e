package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

final class ProfileImportSnsClickListener implements View.OnClickListener {
    private ProfileEditActivity activity;

    ProfileImportSnsClickListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Marks the import as in progress, then waits for the result under request code 6.
        ProfileEditActivity.setImportingFromSns(this.activity, true);
        Intent intent = new Intent(this.activity.context, ImportProfileFromSnsActivity.class);
        this.activity.startActivityForResult(intent, 6);
    }
}
