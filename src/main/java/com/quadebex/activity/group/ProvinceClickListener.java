/*
 * Handles taps on the province field. It shows the province dialog once provinces are loaded, and
 * otherwise requests the selected country's list through the controller.
 */
package com.quadebex.activity.group;

import android.view.View;

final class ProvinceClickListener implements View.OnClickListener
{
    private LocationPicker picker;

    ProvinceClickListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(View v)
    {
        if (picker.provinces == null)
        {
            // Nothing happens while countries are null or the selected country's type is zero or
            // less.
            if (picker.countries != null && picker.countries[picker.countryIndex].type > 0)
            {
                picker.pendingCityReset = true;
                picker.controller.requestCityList(picker.countries[picker.countryIndex].type, picker);
            }
        }
        else
        {
            picker.showProvinceDialog();
        }
    }
}
