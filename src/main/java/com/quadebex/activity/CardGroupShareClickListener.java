package com.quadebex.activity;

import android.view.View;

import com.quadebex.tools.ShareUtils;

/**
 * The multi-select share button: shares the selected cards.
 */
final class CardGroupShareClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupShareClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShareUtils.shareContacts(activity, activity.cardAdapter.getSelectedCards());
    }
}
