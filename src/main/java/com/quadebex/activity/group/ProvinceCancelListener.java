/*
 * When the province dialog is cancelled, puts back the name at the current province index and may
 * reload its cities.
 */
package com.quadebex.activity.group;

import android.content.DialogInterface;

final class ProvinceCancelListener implements DialogInterface.OnCancelListener
{
    private LocationPicker picker;

    ProvinceCancelListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onCancel(DialogInterface dialog)
    {
        picker.provinceView.setText(picker.provinceNames[picker.provinceIndex]);
        // Index 0 triggers no city load. Any other index passes its provinces entry to loadCities.
        if (picker.provinceIndex != 0)
        {
            picker.loadCities(picker.provinces[picker.provinceIndex]);
        }
        dialog.dismiss();
    }
}
