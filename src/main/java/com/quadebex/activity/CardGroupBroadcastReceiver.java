package com.quadebex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * has_new_card marks the list for a refresh on the next resume; refresh_immediate (the card tab
 * tapped again) scrolls to the top and refreshes now.
 */
final class CardGroupBroadcastReceiver extends BroadcastReceiver {
    private CardGroupActivity activity;

    CardGroupBroadcastReceiver(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("has_new_card".equals(intent.getAction())) {
            activity.dataChanged = true;
        } else if ("refresh_immediate".equals(intent.getAction())) {
            activity.scrollToTop();
            activity.resultListView.refresh();
        }
    }
}
