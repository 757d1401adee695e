/*
 * Sends the current query to the search bar's listener when the search button is pressed; with no
 * listener set, the click is ignored.
 */
package com.quadebex.activity.group;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    SearchClickListener(SearchBar searchbar) {
        searchBar = searchbar;
    }

    private final SearchBar searchBar;
    @Override
    public final void onClick(View view) {        
        if(searchBar.listener != null)
            searchBar.listener.onSearch(searchBar.searchEditor.getText().toString());
    }
}
