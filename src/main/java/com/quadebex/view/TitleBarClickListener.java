package com.quadebex.view;

import android.view.View;

/**
 * Handles click events from the left and right buttons and the title of the
 * title bar.
 * 
 */
public interface TitleBarClickListener {

    /**
     * Callback when the title bar title is clicked,
     * 
     * @param view
     *            - title bar
     */
    void onTitleClick(View view);

    /**
     * Callback when the title bar left button is clicked,
     * 
     * @param view
     *            - title bar
     */
    void onLeftClick(View view);

    /**
     * Callback when the title bar right button is clicked,
     * 
     * @param view
     *            - title bar
     */
    void onRightClick(View view);
}
