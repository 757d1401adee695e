/*
 * Opens the profile card's image in the full-screen zoom viewer when the avatar is tapped, unless
 * the card has no image or uses the default placeholder.
 */
package com.quadebex.activity;

import android.view.View;

final class AvatarZoomClickListener implements View.OnClickListener {
    private QuadeBexProfileActivity activity;

    AvatarZoomClickListener(QuadeBexProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The null test must come first so that contains() is never called on a null title.
        if (activity.profileCard.getTitle() != null
                && !activity.profileCard.getTitle().contains("default_b.jpg")) {
            ZoomImageActivity.startViewer(activity.context, activity.profileCard.getTitle());
        }
    }
}
