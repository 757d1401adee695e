package com.quadebex.activity.group;

import android.widget.TextView;

/**
 * Holds one country row's two labels and the row index that CountryCodePicker.onClick returns as
 * the result.
 */
final class CountryCodeViewHolder
{

    int position;
    TextView code;
    TextView name;

    CountryCodeViewHolder(CountryCodePicker countrycodepicker)
    {
    }

}
