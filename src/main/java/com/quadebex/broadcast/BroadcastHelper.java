package com.quadebex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Static wrappers that each build a fresh Intent or IntentFilter from one action string before
 * passing it to LocalBroadcastManager.getInstance(context).
 */
public final class BroadcastHelper {
    public static void send(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void register(Context context, BroadcastReceiver receiver, String action) {
        // The filter matches only the single action given.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
