package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A person's name: the formatted (display) name and its structured parts.
 */
public class PersonName
{
    private String formattedName;
    private String family;
    private String given;
    private String middle;

    public String getFormattedName()
    {
        return formattedName;
    }

    public void setFormattedName(String formattedName)
    {
        this.formattedName = formattedName;
    }

    public String getFamily()
    {
        return family;
    }

    public void setFamily(String family)
    {
        this.family = family;
    }

    public String getGiven()
    {
        return given;
    }

    public void setGiven(String given)
    {
        this.given = given;
    }

    public String getMiddle()
    {
        return middle;
    }

    public void setMiddle(String middle)
    {
        this.middle = middle;
    }

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(formattedName) && TextUtils.isEmpty(family) && TextUtils.isEmpty(given) && TextUtils.isEmpty(middle);
    }
}
