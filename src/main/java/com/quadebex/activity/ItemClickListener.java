/*
 * Click handler for one adapter row: it makes that row the owner's selected position and asks the
 * adapter to redraw, doing nothing if the row is already selected.
 */
package com.quadebex.activity;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private CustomTypeAdapter owner;
    private int position;

    ItemClickListener(CustomTypeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (position == owner.selectedPosition) {
            return;
        }
        owner.selectedPosition = position;
        owner.notifyDataSetChanged();
    }
}
