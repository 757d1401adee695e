package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A telephone number. Types: 3 cell, 4 fax, 5 phone, 1000 custom (named by the label).
 */
public class Phone
{
    private String number;
    private int type;
    private String label;

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(number);
    }
}
