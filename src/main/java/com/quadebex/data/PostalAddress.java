/*
 * Holds one postal address as street, city and region values plus extended text and a postal code,
 * and renders it as a single line. getFormattedAddress takes its order from
 * SystemUtils.isChineseRegion: street, city, region, extended when it is true, else extended,
 * region, city, street. getFullAddress adds the postal code after or before that text. toString
 * gives the second order with the code first and needs no Context. Every rendering drops the
 * region when it equals the city.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.tools.SystemUtils;

/**
 * Represents one postal address of a contact.
 */
public final class PostalAddress extends BaseItem
{
    /**
     * Text lives in TypedValue.value; a null holder or empty value is skipped when rendering.
     */
    private TypedValue street = new TypedValue();
    private TypedValue city = new TypedValue();
    private TypedValue region = new TypedValue();
    private String extended = "";
    private String postalCode = "";

    /**
     * The street, city and region holders are shared by reference with the copy, so a change to a
     * holder's value shows in both. A null holder leaves the copy's fresh empty one.
     */
    public final PostalAddress copy() {
		PostalAddress result = new PostalAddress();
		result.itemId = itemId;
		result.extended = extended;
		result.postalCode = postalCode;

		if (street != null) {
			result.street = street;
		}
		if (city != null) {
			result.city = city;
		}
		if (region != null) {
			result.region = region;
		}
		return result;
    }

    public final String getExtended()
    {
        return extended;
    }

    public final void setExtended(String extended)
    {
        this.extended = extended;
    }

    public final String getPostalCode()
    {
        return postalCode;
    }

    public final void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public final TypedValue getStreet()
    {
        return street;
    }

    public final void setStreet(TypedValue street)
    {
        this.street = street;
    }

    public final TypedValue getCity()
    {
        return city;
    }

    public final void setCity(TypedValue city)
    {
        this.city = city;
    }

    public final TypedValue getRegion()
    {
        return region;
    }

    public final void setRegion(TypedValue region)
    {
        this.region = region;
    }

    public static String getTypeLabel(Context context)
    {
        return context.getResources().getString(R.string.profile_type_addr);
    }

    /**
     * Joins parts with single spaces in the order the region check selects; an empty first part
     * leaves a leading space.
     */
    public final String getFormattedAddress(Context context)
    {
        String adstr = "";

        // if phone in chinese region, formart address in chinese address style

        if (SystemUtils.isChineseRegion(context)) {

            StringBuilder sb = new StringBuilder();

            String city_str = null;

            // Example: street "1 Main Rd", city "Hangzhou", region "Zhejiang" and extended "Unit
            // 5" give "1 Main Rd Hangzhou Zhejiang Unit 5".
            if (street != null && !TextUtils.isEmpty(street.value) && street.value.length() > 0) {
                sb.append(street.value);
            }

            if (city != null && !TextUtils.isEmpty(city.value)) {
                city_str = city.value;
                if (city_str != null) {
                    sb.append(" ");
                    sb.append(city_str);
                }
            }

            // A region equal to the city, such as both "Beijing", is written once.
            if (region != null && !TextUtils.isEmpty(region.value) && !region.value.equals(city_str)) {
                sb.append(" ");
                sb.append(region.value);
            }

            if (!TextUtils.isEmpty(extended)) {
                sb.append(" ");
                sb.append(extended);
            }

            adstr = sb.toString();

        }

        // Format for other region
        else {

            // The same example gives "Unit 5 Zhejiang Hangzhou 1 Main Rd" here.
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(extended)) {
                sb.append(extended);
            }

            String city_str = null;
            if (city != null && !TextUtils.isEmpty(city.value)) {
                city_str = city.value;
            }

            if (region != null && !TextUtils.isEmpty(region.value) && !region.value.equals(city_str)) {
                sb.append(" ");
                sb.append(region.value);
            }

            if (city_str != null) {
                sb.append(" ");
                sb.append(city_str);
            }

            if (street != null && !TextUtils.isEmpty(street.value) && street.value.length() > 0) {
                sb.append(" ");
                sb.append(street.value);
            }

            adstr = sb.toString();
        }

        return adstr;
    }

    /**
     * Appends ", " and the postal code in the first case, and puts the code and ", " in front
     * otherwise; an empty code adds nothing.
     */
    public final String getFullAddress(Context context)
    {
        String adstr = "";

        if (SystemUtils.isChineseRegion(context)) {

            StringBuilder sb = new StringBuilder();

            sb.append(getFormattedAddress(context));

            if (!TextUtils.isEmpty(postalCode)) {
                sb.append(", ");
                sb.append(postalCode);
            }

            adstr = sb.toString();
        }

        // Format for other region
        else {

            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(postalCode)) {
                sb.append(postalCode);
                sb.append(", ");
            }

            sb.append(getFormattedAddress(context));

            adstr = sb.toString();
        }

        return adstr;
    }

    /**
     * Always uses the second ordering whatever the device region, e.g. "12345, Unit 5 Zhejiang
     * Hangzhou 1 Main Rd".
     */
    @Override
	public final String toString() {
        StringBuilder adstr = new StringBuilder();

        if (!TextUtils.isEmpty(postalCode)) {
            adstr.append(postalCode);
            adstr.append(", ");
        }

        if (!TextUtils.isEmpty(extended)) {
            adstr.append(extended);
        }

        String city_str = null;
        if (city != null) {
            if (!TextUtils.isEmpty(city.value)) {
                city_str = city.value;
            }
        }

        if (region != null) {
            if (!TextUtils.isEmpty(region.value) && !region.value.equals(city_str)) {
                adstr.append(" ");
                adstr.append(region.value);
            }
        }

        if (city_str != null) {
        	adstr.append(" ");
            adstr.append(city_str);
        }

        if (street != null) {
            if (!TextUtils.isEmpty(street.value) && street.value.length() > 0) {
            	adstr.append(" ");
                adstr.append(street.value);
            }
        }

        return adstr.toString();
    }
}
