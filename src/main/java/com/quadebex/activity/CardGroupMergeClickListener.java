package com.quadebex.activity;

import android.view.View;

/**
 * The multi-select save button: saves the selected cards to the phone book.
 */
final class CardGroupMergeClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupMergeClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.listController.saveSelectedToContacts();
    }
}
