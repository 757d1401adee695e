package com.quadebex.activity;

import android.view.View;

final class ProfileAvatarClickListener implements View.OnClickListener {
    private QuadeBexProfileActivity activity;

    ProfileAvatarClickListener(QuadeBexProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to the static handler on QuadeBexProfileActivity, passing the owning activity.
        QuadeBexProfileActivity.handleProfileClick(activity);
    }
}
