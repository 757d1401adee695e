/*
 * Keeps a contact field in step with two edit boxes: the first box's text becomes the field's text
 * and the second box's becomes its detail.
 */
package com.quadebex.activity.group;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quadebex.data.ContactField;

final class EntryTextWatcher
    implements TextWatcher
{

    private ContactField field;
    private EditText firstEdit;
    private EditText secondEdit;

    public EntryTextWatcher(ProfileEditor profileeditor, ContactField contactfield, EditText edittext, EditText edittext1)
    {
        field = contactfield;
        firstEdit = edittext;
        secondEdit = edittext1;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Both boxes are read, trimmed, on every change, so an edit to either one rewrites both
        // parts of the field.
        String s = firstEdit.getText().toString().trim();
        field.setText(s);
        s = secondEdit.getText().toString().trim();
        field.setDetail(s);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
