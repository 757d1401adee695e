/*
 * Copies an edit box's full text, untrimmed, into a single-value contact method after each edit.
 * Entries with a positive itemId get state 2, or 3 when the text becomes empty. Entries without
 * such an id keep their state.
 */
package com.quadebex.activity.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quadebex.data.ContactMethod;

final class SinglePropertyTextWatcher implements TextWatcher {

    public SinglePropertyTextWatcher(ProfileEditor2 profileeditor2, ContactMethod entry) {
        prop = entry;
    }

    private final ContactMethod prop;
    
    public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        prop.setValue(s);
        if(prop.itemId > 0L) {
            prop.setState(2);
            if(TextUtils.isEmpty(s))
                prop.setState(3);
        }
    }
}
