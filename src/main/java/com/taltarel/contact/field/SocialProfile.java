package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A social network account. Types: 1 Facebook, 2 Twitter, 3 LinkedIn, 4 Weibo, 5 Douban, 6 Tencent Weibo, 7 Renren, 8 Skype, 9 Kaixin, 1000 custom.
 */
public class SocialProfile
{
    private String username;
    private int type;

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

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(username);
    }
}
