package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.ProfileAddrEditActivity;
import com.quadebex.data.PostalAddress;

/**
 * Opens the address edit screen for one address of the editor.
 */
final class OpenAddrEditListener implements View.OnClickListener {

    OpenAddrEditListener(ProfileEditor2 profileeditor, int i) {
        editor = profileeditor;
        wndId = i;
    }

    private final ProfileEditor2 editor;
    
    private final int wndId;
    
    @Override
    public final void onClick(View views) {
        // The address is marked as the one being edited before the activity starts; wndId is an index
        // into addressEntries.
        editor.profileData.setEditingAddress((PostalAddress)editor.addressEntries.get(wndId));
        Intent intent = new Intent(editor.activity, ProfileAddrEditActivity.class);
        // The result comes back to the activity under request code 2.
        editor.activity.startActivityForResult(intent, 2);
    }
}
