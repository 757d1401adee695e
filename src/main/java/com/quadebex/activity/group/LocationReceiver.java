/*
 * Relays every "card_modified" broadcast the location fragment registered for into markDirty on
 * that fragment, without reading the intent.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationReceiver extends BroadcastReceiver {
    private LocationGroupFragment fragment;
    
    LocationReceiver(LocationGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.markDirty();
    }
}
