package com.quadebex.view;

import android.graphics.Canvas;

/**
 * Lets a caller draw onto a CustomListView's canvas.
 */
public interface ListDrawCallback {

    /**
     * Callback to draw on the given list view's canvas.
     * 
     * @param customListView
     *            - list view
     * @param canvas
     *            - draw context
     */
    void onDraw(CustomListView customListView, Canvas canvas);
}
