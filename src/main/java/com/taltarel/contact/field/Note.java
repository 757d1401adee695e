package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A free-text note.
 */
public class Note
{
    private String text;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(text);
    }
}
