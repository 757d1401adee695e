/*
 * Opens the editor's type picker for one property kind when clicked, passing the clicked view and
 * the label list given at construction. The list is held by reference, so later changes to it
 * reach the picker.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.PropertyKind;

import java.util.List;

final class AddPropertyListener implements View.OnClickListener {

    AddPropertyListener(ProfileEditor2 profileeditor2, PropertyKind propertyKind, List list) {
        editor = profileeditor2;
        propType = propertyKind;
        unusedLabels = list;
    }

    private final ProfileEditor2 editor;
    
    private final PropertyKind propType;
    
    private final List unusedLabels;
    
    @Override
    public final void onClick(View view) {
        // The type picker offers the labels not used yet.
        editor.showTypePicker(propType, unusedLabels, view);
    }
}
