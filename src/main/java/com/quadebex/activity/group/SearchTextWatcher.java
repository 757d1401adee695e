/*
 * Re-filters the contact list after each edit of the search box by passing the whole new text to
 * ContactListController.applyFilter.
 */
package com.quadebex.activity.group;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(ContactListController contactlistcontroller) {
    	controller = contactlistcontroller;
    }

    private final ContactListController controller;
    
    @Override
    public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs once per edit, so every keystroke rebuilds the adapter rows and the ruler state.
        ContactListController.applyFilter(controller, editable.toString());
    }
}
