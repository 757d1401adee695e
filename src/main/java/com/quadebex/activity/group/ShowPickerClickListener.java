/*
 * Click handler that asks ProfileEditor.showTypePicker to show a picker for one profile item type.
 * It passes that type, the stored list of values and the tapped view.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.ProfileItemType;

import java.util.ArrayList;

final class ShowPickerClickListener
    implements View.OnClickListener
{

    private ProfileEditor owner;
    private ProfileItemType type;
    private ArrayList values;

    ShowPickerClickListener(ProfileEditor profileeditor, ProfileItemType profileitemtype, ArrayList arraylist)
    {
        owner = profileeditor;
        type = profileitemtype;
        values = arraylist;
    }

    @Override
    public final void onClick(View view)
    {
        ProfileEditor.showTypePicker(owner, type, values, view);
    }
}
