package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * An e-mail address. Types: 3 e-mail, 10 custom (named by the label).
 */
public class Email
{
    private String address;
    private int type;
    private String label;

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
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
        return TextUtils.isEmpty(address);
    }
}
