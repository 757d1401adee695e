package com.quadebex.view;

/**
 * Receives the index of an item when its selection happens.
 */
public interface SelectionCallback {

    /**
     * Invoked when the item selection happens.
     * 
     * @param index
     *            - the selected index
     */
    void onSelected(int index);
}
