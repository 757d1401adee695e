/*
 * Adds a blank organization entry when clicked: it builds a ContactMethod of the org kind and type
 * and sets its state to 1. It appends the entry to the editor's org list and stores it as
 * pendingEntry, then clears the organization name.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.PropertyKind;

final class AddOrgClickListener implements View.OnClickListener {

    AddOrgClickListener(ProfileEditor2 profileeditor) {
        editor = profileeditor;
    }

    private final ProfileEditor2 editor;
    
    @Override
    public final void onClick(View view) {
        ContactMethod entry = new ContactMethod(PropertyKind.PROPERTY_ORG, FieldType.TYPE_ORG);
        entry.setState(1);
        editor.getEntries(PropertyKind.PROPERTY_ORG).add(entry);
        editor.pendingEntry = entry;
        editor.setOrgName("");
    }
}
