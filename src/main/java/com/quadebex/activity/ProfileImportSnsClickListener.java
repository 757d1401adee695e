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
        // Marks the import from SNS, so the OAuth result creates the profile from the SNS account.
        // The chosen account comes back under request code 6.
        this.activity.createFromSns = true;
        Intent intent = new Intent(this.activity.context, ImportProfileFromSnsActivity.class);
        this.activity.startActivityForResult(intent, 6);
    }
}
