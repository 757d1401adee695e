/*
 * Shows a list of country rows through CountryCodeAdapter and ends the hosting activity when a row
 * is tapped. The picker holds the parallel code and name lists, the preselected index and the
 * check icon that the adapter reads. It is also the click listener of every row.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.activity.BaseActivity;

import java.util.ArrayList;

public final class CountryCodePicker
    implements View.OnClickListener
{

    private BaseActivity activity;
    /**
     * codes and names are parallel lists indexed by row; codes sets the row count.
     */
    ArrayList codes;
    LayoutInflater inflater;
    ArrayList names;
    Drawable selectedIcon;
    int selectedPosition;

    public CountryCodePicker(BaseActivity baseactivity, ListView listview, ArrayList arraylist, ArrayList arraylist1, int i)
    {
        activity = baseactivity;
        inflater = LayoutInflater.from(baseactivity);
        codes = arraylist;
        names = arraylist1;
        selectedPosition = i;
        selectedIcon = baseactivity.getResources().getDrawable(R.drawable.selected);
        // setCompoundDrawables needs drawables with bounds already set, so the icon is sized to
        // its minimum width and height here.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        listview.setAdapter(new CountryCodeAdapter(this));
        // The list scrolls so the selected row sits four rows below the first shown row; for
        // example, index 10 scrolls to row 6.
        listview.setSelection(selectedPosition - 4);
    }

    @Override
    public final void onClick(View view)
    {
        CountryCodeViewHolder holder = (CountryCodeViewHolder)view.getTag();
        // Views without a holder tag are ignored, and the activity stays open.
        if (holder != null)
        {
            // "pos" carries the tapped row index back to the caller.
            activity.setResult(android.app.Activity.RESULT_OK, (new Intent()).putExtra("pos", holder.position));
            activity.finish();
        }
    }
}
