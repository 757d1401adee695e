/*
 * Catches special dial codes before a number is called. "*#06#" shows the device ID in a dialog
 * titled IMEI or MEID, depending on the phone type, and "*#*#…#*#*" codes are sent out as a
 * secret-code broadcast. handleDialCode returns true when it has used the input, which tells the
 * caller not to dial it.
 */
package com.quadebex.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public final class DialerUtils {

	public static boolean handleDialCode(final Context context, String input) {

		// Separators are removed first, so "*#06#" typed with spaces or dashes still matches.
		input = PhoneNumberUtils.stripSeparators(input);

		boolean isDialCode = false;

		if (input.equals("*#06#")) {
			// *#06# 是显示手机IMEI或MEID码的例行拨号
			int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
			// Other phone types leave isDialCode false, so "*#06#" falls through and is not
			// treated as a code.
			if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
				showInfoDialog(context, "IMEI",
						((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
				isDialCode = true;
			} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				showInfoDialog(context, "MEID",
						((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
				isDialCode = true;
			}

		}

		if (isDialCode == false) {
			int intputLength = input.length();
			if (intputLength > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
				// 处理隐藏代码,分发广播处理相应的隐藏代码
				Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
						Uri.parse("android_secret_code://" + input.substring(4, intputLength - 4)));
				context.sendBroadcast(intent);
				isDialCode = true;
			}
		}

		return isDialCode;
	}

	private static void showInfoDialog(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
	}

}
