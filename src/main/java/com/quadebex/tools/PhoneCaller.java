/*
 * Starts a phone call. Input that is non-empty and has printable characters is first offered to
 * DialerUtils.handleDialCode, and an ACTION_CALL intent is built and started only when that
 * returns false. Emergency numbers go through SystemUtils.resolveSystemActivity first.
 */
package com.quadebex.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * 打电话
 * 
 */
public final class PhoneCaller {

	/**
	 * 打电话，拨号代码会被拦截处理
	 */
	public static final void call(Context context, String number) {
		SimPhoneType type = SimPhoneType.DCDS_NULL;
		String telNumber = number;

		// 判断拨出的号码非空才执行操作
		if (!TextUtils.isEmpty(telNumber) && TextUtils.isGraphic(telNumber)) {
			// 拦截拨号代码
			boolean isDialCode = DialerUtils.handleDialCode(context, telNumber);

			if (isDialCode == false) {
				// Uri.fromParts escapes the number as the scheme-specific part, so a '#' stays
				// part of the number instead of starting a fragment.
				Uri uri = Uri.fromParts("tel", telNumber, null);
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(uri);
				// Needed because the context may not be an Activity, and starting an activity from
				// such a context without this flag fails.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (!type.equals(SimPhoneType.DCDS_NULL)) {
					if (type.equals(SimPhoneType.DCDS_GSM_ONLY) || type.equals(SimPhoneType.DCDS_GSM_SELECTED)) {
						intent.putExtra("phone", "GSM");
					} else if (type.equals(SimPhoneType.DCDS_CDMA_ONLY) || type.equals(SimPhoneType.DCDS_CDMA_SELECTED)) {
						intent.putExtra("phone", "CDMA");
					}
				}

				startCall(context, intent, telNumber);
			}
		}
	}

	/**
	 * 开始呼叫
	 * 
	 * @param context
	 *            上下文
	 * @param intent
	 *            意图
	 * @param number
	 *            电话号码
	 */
	private static void startCall(Context context, Intent intent, String number) {
		context.startActivity(PhoneNumberUtils.isEmergencyNumber(number) ? SystemUtils.resolveSystemActivity(
				context, intent) : intent);
	}
}
