/*
 * When the input dialog is confirmed, adds an entry of the picked property kind and the stored
 * field type, with the input text trimmed. It returns true whether the input was confirmed or not.
 */
package com.quadebex.activity.group;

import com.quadebex.data.FieldType;
import com.quadebex.view.dialog.InputConfirmListener;

final class ValueInputListener implements InputConfirmListener {

    ValueInputListener(CategoryPickListener categorypicklistener, FieldType fieldtype) {
        pickListener = categorypicklistener;
        type = fieldtype;
    }

    private final CategoryPickListener pickListener;
    
    private final com.quadebex.data.FieldType type;
    
    @Override
    public final boolean onInputConfirm(String s, boolean flag) {
        if (flag)
            pickListener.editor.addEntry(pickListener.propertyType, type, s.trim());
        return true;
    }
}
