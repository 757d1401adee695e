package com.quadebex.tools;

import android.telephony.PhoneNumberUtils;

/**
 * Phone number comparison for matching card numbers against the phone book.
 */
public final class PhoneUtils {

	/**
	 * True when both numbers dial the same line, ignoring separators and a country prefix, as
	 * PhoneNumberUtils.compare decides.
	 */
	public static boolean isSameNumber(String a, String b) {
		return PhoneNumberUtils.compare(a, b);
	}
}
