/*
 * Applies a country chosen in the dialog by recording its index and name. For countries with
 * sortOrder 1, it also requests their city list and resets province and city.
 */
package com.quadebex.activity.group;

import android.content.DialogInterface;

import com.quadebex.data.TypedValue;

final class CountryDialogListener implements DialogInterface.OnClickListener
{
    private LocationPicker picker;

    CountryDialogListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // userChanged only moves from false to true, so choosing the current country again does
        // not clear an earlier change.
        if (!picker.userChanged)
        {
            picker.userChanged = (picker.countryIndex != which);
        }
        picker.countryIndex = which;
        picker.countryView.setText(picker.countryNames[picker.countryIndex]);
        // Only sortOrder 1 counts as having detail. The same flag later decides whether
        // setLayoutVisible shows or hides the province and city layout.
        picker.hasCountryDetail = (picker.countries[which].sortOrder == 1);
        if (picker.hasCountryDetail)
        {
            picker.controller.requestCityList(picker.countries[which].type, picker);

            // New TypedValue objects set to the select hint replace the previous province and
            // city, so an earlier choice does not carry over to the new country.
            picker.province = new TypedValue();
            picker.province.value = picker.selectHint;
            picker.provinceView.setText(picker.province.value);

            picker.city = new TypedValue();
            picker.city.value = picker.selectHint;
            picker.cityView.setText(picker.city.value);
        }
        picker.setLayoutVisible(picker.hasCountryDetail);
        picker.cityPicked = true;
        dialog.dismiss();
    }
}
