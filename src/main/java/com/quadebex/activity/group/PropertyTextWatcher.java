/*
 * Keeps a two-part contact method value in step with two edit boxes by joining both trimmed texts
 * with a caret. For example, "Acme " and "Sales" become "Acme^Sales". Entries with a positive
 * itemId get state 2 on each edit, or 3 when both boxes are empty.
 */
package com.quadebex.activity.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quadebex.data.ContactMethod;

final class PropertyTextWatcher implements TextWatcher {

    public PropertyTextWatcher(ProfileEditor2 profileeditor2, ContactMethod entry, EditText edittext, EditText edittext1) {
        prop = entry;
        v1 = edittext;
        v2 = edittext1;
    }

    private final ContactMethod prop;
    private final EditText v1, v2;
    
    public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final void afterTextChanged(Editable editable) {
        prop.setValue(v1.getText().toString().trim() + "^" + v2.getText().toString().trim());
        if(prop.itemId > 0L) {
            prop.setState(2);
            // Emptiness is checked on the untrimmed text, so a box holding only spaces does not
            // count as empty.
            if(TextUtils.isEmpty(v1.getText().toString()) && TextUtils.isEmpty(v2.getText().toString()))
                prop.setState(3);
        }
    }
}
