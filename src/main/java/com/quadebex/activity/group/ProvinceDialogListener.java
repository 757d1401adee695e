/*
 * Applies a province chosen in the dialog, loads its cities, marks the city as picked and closes
 * the dialog.
 */
package com.quadebex.activity.group;

import android.content.DialogInterface;

final class ProvinceDialogListener implements DialogInterface.OnClickListener
{
    private LocationPicker picker;

    ProvinceDialogListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (!picker.userChanged)
        {
            picker.userChanged = (picker.provinceIndex != which);
        }
        picker.provinceIndex = which;
        picker.provinceView.setText(picker.provinceNames[picker.provinceIndex]);
        // Unlike the cancel path, a pick always calls loadCities, even for index 0.
        picker.loadCities(picker.provinces[picker.provinceIndex]);
        picker.cityPicked = true;
        dialog.dismiss();
    }
}
