package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * An instant messenger account. Types: 1 MSN, 2 QQ, 3 Google Talk, 4 Skype, 5 WeChat, 6 Yahoo, 7 AIM, 8 ICQ, 1000 custom (named by the label).
 */
public class InstantMessenger
{
    private String username;
    private int type;
    private String label;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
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
        return TextUtils.isEmpty(username);
    }
}
