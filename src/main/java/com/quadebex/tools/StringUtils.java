/*
 * Two string helpers that treat null and empty strings alike.
 */
package com.quadebex.tools;

import android.text.TextUtils;

/**
 * 用于字符串连接等
 * 
 */
public final class StringUtils {

	/**
	 * 把指定的多个字符用什么来分隔
	 * 
	 * @param separator分隔符
	 * @param inputs字符串
	 */
	public static String join(String separator, String... inputs) {
		StringBuilder builder = new StringBuilder();

		for (String input : inputs) {
			// Null and empty inputs are skipped, so join(",", "a", "", null, "b") gives "a,b" with
			// no doubled separator.
			if (!TextUtils.isEmpty(input)) {
				if (builder.length() > 0) {
					builder.append(separator);
				}

				builder.append(input);
			}
		}

		return builder.toString();
	}

	/**
	 * 判断字符串是否都相同
	 */
	public static boolean isSameOrBothEmpty(String a, String b) {
		// null and "" count as the same.
		if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
			return true;
		} else {
			return TextUtils.equals(a, b);
		}
	}
}
