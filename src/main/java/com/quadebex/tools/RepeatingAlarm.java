/*
 * AlarmScheduler whose alarms repeat, firing first after triggerDuration milliseconds and then
 * every triggerDuration.
 */
package com.quadebex.tools;

import android.content.Context;
import android.content.Intent;

public final class RepeatingAlarm extends AlarmScheduler {

	public RepeatingAlarm(Context context) {
		super(context);
	}

	@Override
	public final long scheduleAlarm(long triggerDuration, Intent intent) {
		return scheduleAlarm(triggerDuration, intent, false);
	}

}
