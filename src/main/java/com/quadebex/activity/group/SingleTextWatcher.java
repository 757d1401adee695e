/*
 * Copies one edit box's full text, untrimmed, into a contact field. The text goes to the field's
 * text by default, or to its detail when the three-argument constructor is used.
 */
package com.quadebex.activity.group;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadebex.data.ContactField;

final class SingleTextWatcher
    implements TextWatcher
{
    private ContactField field;
    /**
     * Fixed at construction; it decides whether edits set the detail or the text.
     */
    private boolean isSecondary;

    public SingleTextWatcher(ProfileEditor profileeditor, ContactField contactfield)
    {
        field = contactfield;
        isSecondary = false;
    }

    /**
     * Using this constructor is what sends edits to the detail.
     */
    public SingleTextWatcher(ProfileEditor profileeditor, ContactField contactfield, boolean flag)
    {
        field = contactfield;
        isSecondary = true;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The text is stored as typed, spaces included, unlike EntryTextWatcher, which trims.
        String s = editable.toString();
        if (isSecondary)
        {
            field.setDetail(s);
            return;
        } else
        {
            field.setText(s);
            return;
        }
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
