/*
 * Wires the activity's search box, search button and cancel button. In normal mode, typing shows
 * both buttons and the search button sends the query. In collapsed mode the buttons stay hidden
 * and every edit goes to the listener at once. SearchClickListener and ClearClickListener2 read
 * the editor and listener through package access.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.view.CardSuggestEditText;

public final class SearchBar implements TextWatcher {

    public SearchBar(Activity activity1, String s) {
        collapsed = false;
        activity = activity1;
        searchEditor = (CardSuggestEditText)activity.findViewById(com.quadebex.R.id.search_editor);
        // A null hint falls back to the search string resource.
        if(s == null)
            searchEditor.setHint(activity.getString(com.quadebex.R.string.search));
        else
            searchEditor.setHint(s);
        searchEditor.addTextChangedListener(this);
        searchButton = (TextView)activity.findViewById(com.quadebex.R.id.search_button);
        cancelButton = (ImageView)activity.findViewById(com.quadebex.R.id.search_cancel);
        searchButton.setOnClickListener(new SearchClickListener(this));
        cancelButton.setOnClickListener(new ClearClickListener2(this));
    }

    final CardSuggestEditText searchEditor;
    private TextView searchButton;
    SearchListener listener;
    private ImageView cancelButton;
    private Activity activity;
    private boolean collapsed;
    
    public final void setSearchListener(SearchListener searchlistener) {
        listener = searchlistener;
    }

    /**
     * Turning collapse on hides both buttons at once; turning it off shows nothing until the next
     * edit.
     */
    public final void setCollapsed(boolean flag) {
        collapsed = flag;
        if(collapsed) {
            searchButton.setVisibility(android.view.View.GONE);
            cancelButton.setVisibility(android.view.View.GONE);
        }
    }

    public final void afterTextChanged(Editable editable) {
        // The cancel button shows whenever there is text, in both modes; the search button shows
        // only when not collapsed.
        if(editable.toString().length() > 0) {
            if(!collapsed)
                searchButton.setVisibility(android.view.View.VISIBLE);
            cancelButton.setVisibility(android.view.View.VISIBLE);
        } else {
            if(!collapsed)
                searchButton.setVisibility(android.view.View.GONE);
            cancelButton.setVisibility(android.view.View.GONE);
        }
        // Collapsed mode calls the listener without a null check, so setSearchListener must run
        // before any edit in that mode.
        if(collapsed)
            listener.onSearch(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
    }

    public final String getQuery() {
        return searchEditor.getText().toString();
    }

    public final void clearInput() {
        searchEditor.submitText();
    }
}
