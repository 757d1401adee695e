/*
 * An AlarmScheduler whose two-argument scheduleAlarm forwards to the three-argument overload with
 * true; ReceiverRegistration uses it for ordered registrations.
 */
package com.quadebex.tools;

import android.content.Context;
import android.content.Intent;

/**
 * 有序广播处理器
 * 
 */
public final class OrderedHandler extends AlarmScheduler {

	public OrderedHandler(Context context) {
		super(context);
	}

	/**
	 * 调度广播闹钟
	 */
	@Override
	public long scheduleAlarm(long timeoutInMs, Intent intent) {
		return scheduleAlarm(timeoutInMs, intent, true);
	}
}
