package com.quadebex.electroniccard;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.tools.Base64Encoder;
import com.quadebex.tools.DateUtils;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;

/**
 * Builds a Base64 device signature from eight values joined by "|" in the fixed order added below;
 * reordering the list changes the output.
 */
public final class DeviceSignature {
	public static String getSignature(Context context) {
		String imei = DeviceInfo.getDeviceId2(context);
		String imsi = DeviceInfo.getSubscriberId2(context);
		String version = DeviceInfo.getModel();
		String osVersion = DateUtils.nowSeconds();
		String smsCenter = DeviceInfo.getChannelBusiness(context);
		String userChannel = DeviceInfo.getChannelUser(context);
		String sdkVersion = DeviceInfo.getSdkVersion();
		String flags = "0";

		ArrayList idList = new ArrayList();
		idList.add(imei);
		idList.add(imsi);
		idList.add(version);
		idList.add(osVersion);
		idList.add(smsCenter);
		idList.add(userChannel);
		idList.add(sdkVersion);
		idList.add(flags);

		String signatureContent = join(idList, "|");

		ProviderErrorHandler.reportFailure();
		// The bytes use the platform default charset, which is UTF-8 on Android.
		return Base64Encoder.encode(signatureContent.getBytes());
	}

	/**
	 * Needs at least one item. The first item is appended as-is; later null or empty items become
	 * " ", so three items "a", null, "" give "a| | ".
	 */
	private static final String join(ArrayList list, String delim) {

		int len = list.size();
		StringBuilder sb = new StringBuilder();
		sb.append(list.get(0));
		// null or empty items are written as a single space
		for (int i = 1; i < len; i++) {
			sb.append(delim).append(list.get(i) != null ? (TextUtils.isEmpty(list.get(i).toString()) ? " " : list.get(i).toString()) : " ");

		}
		return (sb.toString());
	}
}
