/*
 * Shows suggestion strings in the card_suggestion_entry row layout, text in R.id.text, and hides
 * the divider under the last row.
 */
package com.quadebex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quadebex.R;

import java.util.List;

final class SuggestionAdapter extends ArrayAdapter {

    /**
     * Ctor.
     * 
     * @param context
     *            - context
     * @param list
     *            - suggestions
     */
    public SuggestionAdapter(final Context context, final List list) {
        // The base adapter inflates the row and fills R.id.text from each item's toString.
        super(context, R.layout.card_suggestion_entry, R.id.text, list);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#getView(int position, View convertView, ViewGroup
     * parent)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // inflate the cell view
        View row = super.getView(position, convertView, parent);
        // Rows are reused, so the other branch must set the divider visible again; without it a
        // row once shown last would stay divider-less at other positions.
        if (position == getCount() - 1) {
            row.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        return row;
    }
}
