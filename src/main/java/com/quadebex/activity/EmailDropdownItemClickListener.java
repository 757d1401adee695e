/*
 * Closes the email autocomplete suggestion list as soon as the user picks an entry from it.
 */
package com.quadebex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

final class EmailDropdownItemClickListener implements AdapterView.OnItemClickListener {
    private AutoCompleteTextView emailView;

    /**
     * Only the text view is stored. The activity argument is not kept.
     */
    EmailDropdownItemClickListener(VerifyEmail1Activity activity, AutoCompleteTextView view) {
        this.emailView = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        emailView.dismissDropDown();
    }
}
