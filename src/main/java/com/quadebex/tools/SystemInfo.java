/*
 * Reads device identifiers through a Context: an ID from the gservices content provider,
 * Settings.Secure.ANDROID_ID, the line-1 phone number and the Wi-Fi MAC address, plus static Build
 * fields. Instance methods need a non-null context.
 */
package com.quadebex.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class SystemInfo {
	private static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");

    private Context context;
    
    public SystemInfo(Context context) {
        this.context = context;
    }
    

    public final String getGservicesAndroidId() {
	    String androidId = null;
		String[] columnNames = {
				"android_id"
		};
		// columnNames goes in as the selection arguments, and the value is read from the row's
		// second column.
		Cursor cursor = context.getContentResolver().query(GSERVICES_URI,
				null, null, columnNames, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
				try {
					// The decimal value is re-encoded as hex, e.g. 255 becomes ff; a non-numeric
					// value leaves the result null.
					androidId = Long.toHexString(Long.parseLong(cursor.getString(1)));
				} catch (NumberFormatException e) {
				} finally {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return androidId;
    }

    public final String getSettingsAndroidId() {
    	return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
    }
    public final String getPhoneNumber() {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getLine1Number();
    }
    
    public static String getBuildId() {
		return Build.ID;
	}
    
    public static String getBoardName() {
    	return Build.BOARD;
    }
    
    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable.
     */
    public final String getMacAddress2() {
    	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wm.getConnectionInfo() == null) {
			return null;
		}
    	return wm.getConnectionInfo().getMacAddress();
    }    
}
