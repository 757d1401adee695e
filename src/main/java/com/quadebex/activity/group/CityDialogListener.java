/*
 * Applies a row chosen in the city dialog to the picker's city index and text field, then closes
 * the dialog.
 */
package com.quadebex.activity.group;

import android.content.DialogInterface;

final class CityDialogListener implements DialogInterface.OnClickListener
{
    private LocationPicker picker;

    CityDialogListener(LocationPicker picker)
    {
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // userChanged only moves from false to true. Picking the row that is already selected
        // leaves it unchanged.
        if (!picker.userChanged)
        {
            picker.userChanged = (picker.cityIndex != which);
        }
        picker.cityIndex = which;
        picker.cityView.setText(picker.cityNames[picker.cityIndex]);
        dialog.dismiss();
    }
}
