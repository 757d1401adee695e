/*
 * Acts only on message code 1, which shows the soft keyboard for the remark activity's edit text;
 * every other code is ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class EditRemarkHandler extends Handler {

	private EditRemarkActivity activity;
	
	EditRemarkHandler(EditRemarkActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==1) {
			SystemUtils.showKeyboard(activity.editText);
		}
	}
	
}
