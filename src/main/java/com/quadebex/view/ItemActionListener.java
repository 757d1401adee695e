package com.quadebex.view;

import android.view.View;

public interface ItemActionListener {

    /**
     * Callback method invoked with an item view and its id.
     * 
     * @param item
     *            - item view
     * @param itemId
     *            - item id
     */
    void onItemClick(View item, long itemId);

    /**
     * Callback method invoked without arguments.
     */
    void onCleared();
	
    /**
     * Receives a selected item's id together with its name.
     */
    void onItemSelected(long itemId, String name);
}
