/*
 * Handles taps on a LocationPicker's city field. It shows the city dialog once a city list is
 * loaded, and otherwise asks the controller to fetch the list.
 */
package com.quadebex.activity.group;

import android.view.View;

final class CityClickListener implements View.OnClickListener
{
    private LocationPicker picker;

    CityClickListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(View v)
    {
        if (picker.cities == null)
        {
            // A request goes out only when countries are loaded, the selected country's type is
            // positive, and the province field no longer shows the select hint. Otherwise the tap
            // does nothing.
            if (picker.countries != null && picker.countries[picker.countryIndex].type > 0
                    && !picker.provinceView.getText().equals(picker.selectHint))
            {
                picker.pendingProvinceReset = true;
                picker.controller.requestCityList(picker.countries[picker.countryIndex].type, picker);
            }
        }
        else
        {
            picker.showCityDialog();
        }
    }
}
