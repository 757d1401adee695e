/*
 * Empties the search bar's text when its cancel button is clicked; this fires SearchBar's text
 * watcher like any other edit.
 */
package com.quadebex.activity.group;

import android.view.View;

final class ClearClickListener2 implements View.OnClickListener {

    ClearClickListener2(SearchBar searchbar) {
        searchBar = searchbar;
    }

    private final SearchBar searchBar;
    
    @Override
    public final void onClick(View view) {
        searchBar.searchEditor.setText("");
    }
}
