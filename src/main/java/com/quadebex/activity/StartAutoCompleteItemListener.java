/*
 * Closes the suggestion drop-down of the given text field as soon as an item is picked. The
 * activity argument is not kept.
 */
package com.quadebex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

final class StartAutoCompleteItemListener implements AdapterView.OnItemClickListener {
    private AutoCompleteTextView view;

    StartAutoCompleteItemListener(StartActivity activity, AutoCompleteTextView view) {
        this.view = view;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.view.dismissDropDown();
    }
}
