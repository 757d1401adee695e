/*
 * Shows the soft keyboard for the phone field of EditPhoneActivity when it receives message 1,
 * provided the phone layout exists; any other message is ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class ShowKeyboardHandler extends Handler {
	private EditPhoneActivity activity;

	ShowKeyboardHandler(EditPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1 && this.activity.phoneLayout != null)
			SystemUtils.showKeyboard(this.activity.phoneLayout.getEditText());
	}
}
