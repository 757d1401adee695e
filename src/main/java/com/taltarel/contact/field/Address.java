package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A postal address: the seven vCard ADR parts; a formatted text is held as the street.
 */
public class Address
{
    private String poBox;
    private String extended;
    private String street;
    private String city;
    private String region;
    private String postalCode;
    private String country;
    private String label;

    /** The formatted address is one text in the street part, where the writers read it. */
    public String getFormattedAddress()
    {
        return street;
    }

    public void setFormattedAddress(String formattedAddress)
    {
        this.street = formattedAddress;
    }

    public String getPoBox()
    {
        return poBox;
    }

    public void setPoBox(String poBox)
    {
        this.poBox = poBox;
    }

    public String getExtended()
    {
        return extended;
    }

    public void setExtended(String extended)
    {
        this.extended = extended;
    }

    public String getStreet()
    {
        return street;
    }

    public void setStreet(String street)
    {
        this.street = street;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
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
        return TextUtils.isEmpty(poBox) && TextUtils.isEmpty(extended) && TextUtils.isEmpty(street) && TextUtils.isEmpty(city) && TextUtils.isEmpty(region) && TextUtils.isEmpty(postalCode) && TextUtils.isEmpty(country);
    }
}
