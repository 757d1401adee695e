package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A web address. Types: 1 home, 2 work, 3 blog, 100 other.
 */
public class VCardUrl
{
    private String url;
    private int type;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(url);
    }
}
