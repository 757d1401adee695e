package com.quadebex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.a.c;

/**
 * Static wrappers that each build a fresh Intent or IntentFilter from one action string before
 * passing it to c.a(context).
 */
public final class BroadcastHelper {
    public static void sendBroadcast(Context context, String action) {
        c.a(context).a(new Intent(action));
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        // The filter matches only the single action given.
        c.a(context).a(receiver, new IntentFilter(action));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        c.a(context).a(receiver);
    }
}
