/*
 * Pairs an ActionReceiver listening for one action with an AlarmScheduler that schedules an intent
 * carrying that action, so the listener runs when that broadcast arrives. register replaces any
 * earlier pair, unregister removes both, and isActive reports the scheduler's registered flag.
 */
package com.quadebex.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播接收器注册器
 * 
 */
public final class ReceiverRegistration {

	private Context context;

	private ActionReceiver receiver = null;

	private AlarmScheduler handler = null;

	/**
	 * Package-private so ActionReceiver can read action and listener directly.
	 */
	String action;// 广播接收器接收的动作

	ActionListener listener;// 动作监听器

	private Intent intent;// 触发广播

	private boolean ordered; // 是否是有序广播

	private int priority;
	/**
	 * 创建广播接收器
	 */
	public ReceiverRegistration(Context context, String action, boolean ordered, int priority,
			ActionListener listener) {
		this.context = context;
		this.listener = listener;
		this.action = action;
		this.intent = new Intent(action);
		this.ordered = ordered;
		this.priority = priority;
	}

	/**
	 * 注册广播接收器
	 */
	public void register() {
		// Removing the old receiver and alarm first keeps repeated register calls from stacking
		// duplicate receivers and alarms.
		if (handler != null || receiver != null) {
			unregister();
		}

		receiver = new ActionReceiver(this);

		if (ordered) {
			handler = new OrderedHandler(context);
		} else {
			handler = new RepeatingAlarm(context);
		}

		context.registerReceiver(receiver, new IntentFilter(action));

		handler.scheduleAlarm(priority, intent);
	}

	/**
	 * 判断广播接收器是否是注册状态
	 */
	public boolean isActive() {
		return handler != null ? handler.registered : false;
	}

	/**
	 * 取消注册广播接收器
	 */
	public void unregister() {
		try {
			// unregisterReceiver throws for a receiver that is not registered, such as null after
			// an earlier unregister; swallowing that lets unregister be called repeatedly.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {

		} finally {
			receiver = null;
		}
		if (handler != null) {
			handler.cancelAlarm();
		}
		handler = null;
	}
}
