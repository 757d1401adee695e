package com.quadebex.activity;

import android.view.View;

/**
 * Tapping the topbar header in multi-select mode flips the check-all box; the box's listener then
 * selects or clears all cards. Outside multi-select the header only shows the title.
 */
final class CardGroupFavoriteClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupFavoriteClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.cardAdapter != null && activity.cardAdapter.isSelectionMode()) {
            activity.checkAllBox.setChecked(!activity.checkAllBox.isChecked());
        }
    }
}
