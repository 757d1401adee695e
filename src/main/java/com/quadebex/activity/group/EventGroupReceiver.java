/*
 * Relays every "card_modified" broadcast the event fragment registered for into markDirty on that
 * fragment, without reading the intent.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EventGroupReceiver extends BroadcastReceiver {
    private EventGroupFragment fragment;
    
    EventGroupReceiver(EventGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.markDirty();
    }
}
