/*
 * Handler that hides the owning RulerToast on any message; RulerToast uses it for its delayed
 * auto-hide.
 */
package com.quadebex.view;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
	private RulerToast owner;

	ToastHandler(final RulerToast toast) {
		this.owner = toast;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.hide();
	}
}
