/*
 * Cancel listener for startWaitingDialog: when the waiting dialog is cancelled, it passes the
 * stored callback to detachListener on the activity's dataManager.
 */
package com.quadebex.map.google;

import android.content.DialogInterface;

import com.quadebex.electroniccard.HttpListener;

final class WaitingCancelListener implements DialogInterface.OnCancelListener {

	private BaseMapActivity activity;
	private HttpListener callback;
	
	WaitingCancelListener(BaseMapActivity activity, HttpListener callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dataManager.detachListener(callback);
	}

}
