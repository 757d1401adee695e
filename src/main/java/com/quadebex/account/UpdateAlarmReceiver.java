/*
 * Receives the two update alarm broadcasts that AppUpdateManager registers and runs a check for
 * each. The boot action replaces the one-shot handler with a RepeatingAlarm set to checkInterval
 * and checks at once. The repeat action only checks, and checkForUpdate's own 6-hour gate still
 * applies.
 */
package com.quadebex.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadebex.tools.RepeatingAlarm;

final class UpdateAlarmReceiver extends BroadcastReceiver {
	private AppUpdateManager updater;
	
	UpdateAlarmReceiver(AppUpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("alarm_check_update_repeat")) {
			// Uses the manager's stored context rather than the one passed to onReceive.
			updater.checkForUpdate(updater.context);

		} else if (intent.getAction().equals("alarm_check_update_boot")) {
            // The old alarm is cancelled before the field is replaced, so the manager never holds
            // two alarms.
            if (updater.alarm != null) {
                updater.alarm.cancelAlarm();
                updater.alarm = null;
            }

            updater.alarm = new RepeatingAlarm(updater.context);

            updater.alarm.scheduleAlarm(AppUpdateManager.checkInterval, new Intent("alarm_check_update_repeat"));

            updater.checkForUpdate(updater.context);
        }
	}
}
