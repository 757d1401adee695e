/*
 * Adapter that draws CountryCodePicker's two parallel lists, one row per entry. It reads the
 * picker's package-private codes, names, inflater, selectedPosition and selectedIcon, and sets the
 * picker as each row's click listener.
 */
package com.quadebex.activity.group;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.R;

final class CountryCodeAdapter extends BaseAdapter
{

    private CountryCodePicker picker;

    CountryCodeAdapter(CountryCodePicker countrycodepicker)
    {
        super();
        picker = countrycodepicker;
    }

    @Override
    public final Object getItem(int i)
    {
        // The item is the codes entry, and the row count also comes from codes, so names needs at
        // least as many entries.
        return (String)picker.codes.get(i);
    }

    @Override
    public final int getCount()
    {
        return picker.codes.size();
    }

    @Override
    public final long getItemId(int i)
    {
        // Ids are row positions, so they stay stable only while the lists are unchanged.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        CountryCodeViewHolder country;
        // A new row is inflated only when no recycled view is given; otherwise its holder is taken
        // back from the tag.
        if (view == null)
        {
            country = new CountryCodeViewHolder(picker);
            view = picker.inflater.inflate(R.layout.country_code_entry, null);
            country.code = (TextView)view.findViewById(R.id.country_code);
            country.name = (TextView)view.findViewById(R.id.country_name);
            view.setTag(country);
        } else
        {
            country = (CountryCodeViewHolder)view.getTag();
        }
        // The code label shows "+" followed by the names entry, and the name label shows the codes
        // entry, as the code does.
        country.code.setText("+" + (String)picker.names.get(i));
        String s = (String)picker.codes.get(i);
        country.name.setText(s);
        // Only the row at selectedPosition gets the check icon; every other row clears it, since a
        // recycled view may still hold it.
        Drawable drawable = i == picker.selectedPosition ? picker.selectedIcon : null;
        country.name.setCompoundDrawables(null, null, drawable, null);
        // The position is refreshed on every bind, so a recycled row reports its current index
        // when tapped.
        country.position = i;
        view.setOnClickListener(picker);
        return view;
    }
}
