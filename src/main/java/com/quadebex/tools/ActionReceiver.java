/*
 * Forwards a received broadcast to the owning ReceiverRegistration's listener, but only when the
 * intent's action equals the registration's action and a listener is set.
 */
package com.quadebex.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 执行动作的广播接收器
 * 
 */
final class ActionReceiver extends BroadcastReceiver {

	private ReceiverRegistration owner;// 广播所有者

	ActionReceiver(ReceiverRegistration owner) {
		this.owner = owner;
	}

	/**
	 * 当收到广播时调用
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(owner.action) && owner.listener != null) {
			owner.listener.onTriggered();
		}
	}
}
