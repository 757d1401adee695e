package com.quadebex.activity.group;

import android.view.View;

/**
 * Forwards the click to ProfileEditor2.onProfileClick.
 */
final class ProfileClickListener implements View.OnClickListener {

    ProfileClickListener(ProfileEditor2 profileeditor) {
        editor = profileeditor;
    }

    private final ProfileEditor2 editor;
    
    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged.
        ProfileEditor2.onProfileClick(editor, view);
    }
}
