package com.quadebex.view;

import android.os.Handler;
import android.os.Message;

/**
 * Closes its QuickActionPopup when a message reaches it.
 */
final class PopupCloseHandler extends Handler {
	private QuickActionPopup owner;

	PopupCloseHandler(QuickActionPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.dismiss();
	}
}
