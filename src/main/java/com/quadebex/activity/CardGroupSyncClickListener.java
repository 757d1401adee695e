package com.quadebex.activity;

import android.view.View;

/**
 * The "download incomplete" link: loads the card tasks again.
 */
final class CardGroupSyncClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupSyncClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onSettle();
    }
}
