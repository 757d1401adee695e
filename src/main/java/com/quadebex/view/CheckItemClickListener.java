package com.quadebex.view;

import android.view.View;

/**
 * Each listener keeps one fixed index and hands it with the layout to CheckLinearLayout.toggleItem
 * on click.
 */
final class CheckItemClickListener implements View.OnClickListener {

    /**
     * The index of entry.
     * 
     */
    private int index;

    /**
     * The owner pointer.
     * 
     */
    private CheckLinearLayout layout;

    /**
     * Keep the reference to setting.
     * 
     * @param index
     *            - the index of entry
     * @param layout
     *            - linear layout
     */
    CheckItemClickListener(final CheckLinearLayout layout, final int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        CheckLinearLayout.toggleItem(this.layout, this.index);
    }

}
