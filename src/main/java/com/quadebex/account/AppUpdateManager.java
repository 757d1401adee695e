/*
 * Checks a server for a newer app build and offers it to the user. The constructor registers an
 * UpdateAlarmReceiver for two broadcast actions and schedules the boot alarm. The receiver then
 * calls checkForUpdate, which sends the update-check and app-info requests when the device is on
 * Wi-Fi or mobile data and checkInterval has passed since the last check. onHttpResult stores the
 * reported version and details in AppPreferences and, if the build is newer, shows a dialog over
 * the top activity of ActivityStack or posts a notification. hasUpdate and showUpdateDialog read
 * those stored values back, and UpdateDialogListener clears dialogShowing when the user answers.
 */
package com.quadebex.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.UpdateCheckRequest;
import com.quadebex.tools.AlarmScheduler;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.OrderedHandler;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.dialog.DialogFactory;

public final class AppUpdateManager implements HttpListener {

    /**
     * Package-visible so UpdateAlarmReceiver and UpdateDialogListener can reach the context kept
     * by the singleton.
     */
    Context context = null;

    AlarmScheduler alarm = null;
    private UpdateAlarmReceiver receiver = null;
    
    /**
     * Prevents a second dialog from stacking on the first; showUpdateDialog sets it and only
     * UpdateDialogListener.onConfirm clears it.
     */
    boolean dialogShowing = false;

    /**
     * The activity the update dialog was last shown on; onHttpStart uses it to host the download
     * progress dialog.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * 3600 * 1000 * 6 = 21,600,000 ms, or 6 hours. It is both the minimum gap between checks and
     * the repeat period the receiver gives the RepeatingAlarm.
     */
    static long checkInterval = (3600 * 1000 * 6);
    /**
     * 3600 * 1000 * 24 = 86,400,000 ms, or 24 hours, between repeated offers of an optional
     * update.
     */
    private static long repeatInterval = (3600 * 1000 * 24);
    
    private static AppUpdateManager instance = null;

    @Override
    public final void onHttpStart(BaseRequest request) {
    	// Only the file download gets a non-cancelable progress dialog; the check and app-info
    	// requests run without one.
    	if(request.getRequestType() == RequestType.QUADEBEX_DOWNLOAD_UPDATE_FILE) {
	        progressDialog = EmailValidator.createProgressDialog(activity, 0, R.string.common_network_wait);
	        progressDialog.setCancelable(false);
	        progressDialog.show();
    	}
    }

    private AppUpdateManager(Context context) {
        this.context = context;

        this.unregister();

        this.receiver = new UpdateAlarmReceiver(this);

        // Both actions go to the same receiver, which tells them apart by the intent action.
        this.context.registerReceiver(
        			receiver,
        			new IntentFilter("alarm_check_update_boot"));
        this.context.registerReceiver(
        			receiver,
        			new IntentFilter("alarm_check_update_repeat"));

        // This first handler fires the boot action once after a delay of 2000. The receiver then
        // replaces it with a RepeatingAlarm.
        this.alarm = new OrderedHandler(this.context);
        this.alarm.scheduleAlarm(2000,
        			new Intent("alarm_check_update_boot"));
    }

    /**
     * The context from the first call is kept for the life of the singleton, and context arguments
     * on later calls are ignored.
     */
    public static synchronized AppUpdateManager getInstance(Context context) {
        if(instance == null) {
            instance = new AppUpdateManager(context);
        }
        
        return instance;
    }

    private void unregister() {
        if (receiver != null) {
            // The empty catch lets unregister go on to cancel the alarm even if the receiver was
            // not registered.
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
            }
        }

        if (alarm != null) {
            alarm.cancelAlarm();
            alarm = null;
        }
    }

    public final void checkForUpdate(Context context) {
        // -1 is the fallback network type passed in. Any result other than Wi-Fi or mobile skips
        // the check entirely.
        int networkType = SystemUtils.getActiveNetworkType(context, -1);
        
        if(networkType != ConnectivityManager.TYPE_WIFI
        		&& networkType != ConnectivityManager.TYPE_MOBILE)
        	return;
        
        long lastTimeCheck = checkInterval;
        
        // Defaults to 0 when no check has ever run, so the first call always passes the 6-hour
        // test.
        long lastUpdateHour = AppPreferences.getLong2(context, PrefKey.UPDATE_LAST_TIME, 0L);
        long currentHour = System.currentTimeMillis();

        // Example: last check at 10:00 and now 15:00 gives 5 h < 6 h, so the check is skipped; at
        // 16:00 it runs. The time stamp is written before the requests are sent, so a failed
        // request still waits a full interval.
        if(isIntervalElapsed(currentHour, lastUpdateHour, lastTimeCheck)) {
            AppPreferences.setLong(this.context, PrefKey.UPDATE_LAST_TIME, System.currentTimeMillis());

            HttpClient.getInstance(this.context).checkUpdate(this);
            HttpClient.getInstance(this.context).checkAppInfo(this);
        }
    }

    /**
     * Uses the absolute difference, so a stored time later than now also counts as elapsed once
     * the gap reaches the interval.
     */
    private static boolean isIntervalElapsed(long current, long last, long interval) {
        return ((Math.abs((current - last)) >= interval));
    }

    @Override
    public final void onHttpResult(BaseRequest request) {
        // A result code of 0 is treated as success. For any other code, the only action is
        // dismissing a pending download dialog.
        if(request.getResultCode() == 0) {
                if(request.getRequestType() == RequestType.QUADEBEX_DOWNLOAD_UPDATE_FILE) {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                } else if(request.getRequestType() == RequestType.QUADEBEX_UPDATE_CHECK) {
                	UpdateCheckRequest updateRequest = (UpdateCheckRequest)request;

                	if(!TextUtils.isEmpty(updateRequest.latestVersion)) {
                        // Drops the dots to get an integer, for example "2.3.1" becomes "231" and
                        // then 231. The version_type resource is parsed as a plain integer for the
                        // comparison, and any non-digit left in either string makes parseInt
                        // throw.
                        String version = "";

                        for (int i = 0; i < updateRequest.latestVersion.length(); i++) {
                            if (updateRequest.latestVersion.charAt(i) != '.') {
                                version = version + updateRequest.latestVersion.charAt(i);
                            }
                        }
                        
                        int onlineVersion = Integer.parseInt(version);

                        // These values are stored before the comparison, so hasUpdate and
                        // showUpdateDialog can decide later without a new request.
                        AppPreferences.setInt(this.context, PrefKey.UPDATE_NEWVERSION, onlineVersion);
                        AppPreferences.setInt(this.context, PrefKey.UPDATE_TYPE, updateRequest.forceUpdate);
                        AppPreferences.setString(this.context, PrefKey.UPDATE_TIME, updateRequest.updateTime);
                        AppPreferences.setString(this.context, PrefKey.UPDATE_URL, updateRequest.updateUrl);
                        AppPreferences.setString(this.context, PrefKey.UPDATE_DESC, updateRequest.updateDesc);

                        int currentVersion = Integer.parseInt(
                        		context.getString(R.string.version_type));
                        
                        //	有新版本
                        if(onlineVersion > currentVersion) {
                        	//	在前台显示Dialog
                        	if(!DeviceInfo.isOtherAppOnTop(context)) {
                        		// If nothing has been pushed, peek returns null and that null is
                        		// passed on as the dialog's activity.
                        		Activity activity = ActivityStack.getInstance().peek();
                        		
                            	this.showUpdateDialog(activity);
	                        } else {	//	在后台显示通知栏
	                            NotificationHelper.getInstance(this.context).showUpdateNotification();
	                        }
                        }
                	}
                }
            } else if(request.getRequestType() == RequestType.QUADEBEX_DOWNLOAD_UPDATE_FILE
            		&& progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
    }

    /**
     * Returns false unless the stored online version is higher. A forced update (type 1) always
     * returns true. Otherwise it returns true only if 24 hours have passed since
     * UpdateDialogListener last stored the answer time; for example, answered at 09:00 and asked
     * at 20:00 gives 11 h, so false.
     */
    public final boolean hasUpdate() {
        int currentVersion = Integer.parseInt(context.getString(R.string.version_type));

        int onlineVersion = AppPreferences.getInt2(this.context, PrefKey.UPDATE_NEWVERSION, 0);
        int updateType = AppPreferences.getInt2(this.context, PrefKey.UPDATE_TYPE, 0);

        if(currentVersion >= onlineVersion) {
            return false;
        } else {
            if(updateType == 1)
                return true;
        	
            long lastShowHour = AppPreferences.getLong2(this.context, PrefKey.UPDATE_LAST_SHOWDIALOG_TIME, 0L);
            long currentHour = System.currentTimeMillis();
            if(isIntervalElapsed(currentHour, lastShowHour, repeatInterval)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final void showUpdateDialog(Activity activity) {
    	if(this.hasUpdate() && !dialogShowing) {
    		dialogShowing = true;
    		this.activity = activity;
    		
    		// Type 1 turns the cancel button into an exit button, and UpdateDialogListener closes
    		// every activity for that type.
    		int installType = AppPreferences.getInt2(this.context, PrefKey.UPDATE_TYPE, 0);
    		DialogFactory.newSimpleDialog(activity)
		    		.setTitleRes(R.string.update_software_title)
		    		.setMessage(AppPreferences.getString2(this.context, PrefKey.UPDATE_DESC, ""))
		    		.setOkTextRes(R.string.ok)
		    		.setCancelTextRes((installType == 1) ? R.string.exit : R.string.cancel)
		    		.show(new UpdateDialogListener(this, activity, installType));
    	}
    }

    public final String getDownloadUrl() {
        return AppPreferences.getString2(this.context, PrefKey.UPDATE_URL, "");
    }
}
