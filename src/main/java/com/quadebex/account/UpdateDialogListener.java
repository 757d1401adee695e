/*
 * Handles the user's answer to the update dialog. It clears the manager's showing flag and starts
 * the download on confirm, with the manager as HTTP listener. It then records the answer time that
 * hasUpdate uses for its 24-hour gap and cancels a notification.
 */
package com.quadebex.account;

import android.app.Activity;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.dialog.ConfirmListener;

final class UpdateDialogListener implements ConfirmListener {
	private AppUpdateManager manager;
	private Activity activity;
	private int actionType;
	
	UpdateDialogListener(AppUpdateManager manager, Activity activity, int actionType) {
		this.manager = manager;
		this.activity = activity;
		this.actionType = actionType;
	}
	
	@Override
	public final void onConfirm(boolean positive) {
		this.manager.dialogShowing = false;
		
		// Only the positive button downloads; both buttons still store the time and cancel the
		// notification.
		if(positive)
			HttpClient.getInstance(this.activity).downloadUpdate(this.manager.getDownloadUrl(), manager);
		
        long currentHour = System.currentTimeMillis();
        AppPreferences.setLong(this.manager.context, PrefKey.UPDATE_LAST_SHOWDIALOG_TIME, currentHour);

        NotificationHelper.getInstance(this.manager.context).cancel(20062757);
    	//	退出软件
        if(actionType == 1) {
        	ActivityStack.getInstance().finishAll();
        }
	}
}
