/*
 * Handles a click on a contact method entry by running the editor's verifier on it. Sometimes the
 * user must first confirm a red warning dialog.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.ContactMethod;
import com.quadebex.view.dialog.DialogFactory;

final class PropertyClickListener implements View.OnClickListener {

    PropertyClickListener(ProfileEditor2 profileeditor, ContactMethod entry) {
        editor = profileeditor;
        property = entry;
    }

    final ProfileEditor2 editor;
    final ContactMethod property;
    
    @Override
    public final void onClick(View view) {
        // When canDeleteEntry is true, verification waits behind the dialog and
        // LimitConfirmListener; otherwise it runs at once.
        if(editor.canDeleteEntry(property)) {
            DialogFactory.newRedButtonDialog(editor.activity).setMessageRes(com.quadebex.R.string.limit_lower_mod_phone).show(new LimitConfirmListener(this));
        } else {
            editor.verifier.verifyProfileItem(property, editor);
        }
    }
}
