/*
 * Click handler that passes the clicked view straight to the editor it was built with and keeps no
 * other state.
 */
package com.quadebex.activity.group;

import android.view.View;

/**
 * Adds a new address through ProfileEditor2.addAddress.
 */
final class ProfileClickListener implements View.OnClickListener {

    ProfileClickListener(ProfileEditor2 profileeditor) {
        editor = profileeditor;
    }

    private final ProfileEditor2 editor;
    
    @Override
    public final void onClick(View view) {
        editor.addAddress(view);
    }
}
