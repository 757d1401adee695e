/*
 * Opens the country dialog on tap. If no countries are loaded yet, it sets a pending flag on the
 * picker and requests them first.
 */
package com.quadebex.activity.group;

import android.view.View;

final class CountryClickListener implements View.OnClickListener
{
    private LocationPicker picker;

    CountryClickListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(View v)
    {
        if (picker.countries == null)
        {
            picker.pendingCountryReset = true;
            picker.requestCountries();
        }
        else
        {
            picker.showCountryDialog();
        }
    }
}
