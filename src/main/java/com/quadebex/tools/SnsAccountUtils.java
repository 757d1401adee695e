package com.quadebex.tools;

import android.content.Context;

import com.quadebex.data.SnsAccount;

/**
 * Third-party accounts a profile can be imported from.
 */
public final class SnsAccountUtils {

	/**
	 * The platforms the profile screens offer, in the region's display order.
	 */
	public static SnsAccount[] getAccounts(Context context) {
		return SnsTypes.getDisplayTypes(context);
	}
}
