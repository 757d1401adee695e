/*
 * Wraps AlarmManager so that a subclass keeps exactly one broadcast alarm at a time. scheduleAlarm
 * cancels any earlier pending intent, builds a new broadcast PendingIntent with request code 0 and
 * arms it on the elapsed-realtime wakeup clock, either once or repeating. cancelAlarm clears the
 * registered flag and cancels the stored intent. Subclasses choose the one-shot or repeating form
 * through the abstract two-argument scheduleAlarm.
 */
package com.quadebex.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public abstract class AlarmScheduler {
    /**
     * Set by scheduleAlarm and cleared by cancelAlarm.
     */
    boolean registered = false;
    private Context context;
    private PendingIntent pendingIntent = null;

    public AlarmScheduler(Context context1) {
        context = context1;
    }

    /**
     * triggerTime is a delay in milliseconds from now, and for the repeating form it is also the
     * interval; the return is the absolute trigger, e.g. 60000 at uptime 1000000 gives 1060000.
     */
    protected final long scheduleAlarm(long triggerTime, Intent intent, boolean oneShotAlarm) {
        AlarmManager alarmManager;

        // The previous intent is cancelled before the field is overwritten, because once it is
        // replaced it can no longer be reached for cancelling.
        if (pendingIntent != null)
        	cancelAlarm();

        registered = true;
        long triggerAt = SystemClock.elapsedRealtime() + triggerTime;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (oneShotAlarm) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAt, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAt, triggerTime, pendingIntent);
        }

        ProviderErrorHandler.notifyInfo();
        return triggerAt;
    }

    private void AlarmPrintln(String msg) {
        ProviderErrorHandler.notifyRetry();
    }

    public abstract long scheduleAlarm(long triggerTime, Intent intent);

    public final void cancelAlarm() {
        AlarmManager alarmManager;

        AlarmPrintln("acme-alarmmanager stop " + this + " (" + pendingIntent + ")");
        registered = false;
        if (pendingIntent != null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent = null;
        }
    }
}
