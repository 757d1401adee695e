/*
 * Maps social-account type codes to names, SNS indices, order numbers and SnsAccount lists. A
 * static table of eight SnsAccount entries is indexed by type code: slots 1, 4, 5, 6 and 7 hold
 * real accounts and the others hold zero placeholders. enable() is called on 1, 4, 5 and 6 but not
 * on 7. The get*Types methods pick from that table in an order chosen by
 * SystemUtils.isChineseRegion.
 */
package com.quadebex.tools;

import android.content.Context;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.data.FieldType;
import com.quadebex.data.SnsAccount;

/**
 * 注册账号第三方类型信息
 * 
 */
public final class SnsTypes {

	private static SnsAccount[] types;

	static {
		types = new SnsAccount[8];
		
		for (int i = 0; i < types.length; i++) {
			// Filling every slot first keeps slots 0, 2 and 3 non-null.
			types[i] = new SnsAccount(0, 0, 0);
		}

		types[1] = new SnsAccount(1, R.string.profile_type_sns_sina,
				R.drawable.start_sina);
		
		types[7] = new SnsAccount(7, R.string.profile_type_qq, R.drawable.start_qq);
		
		types[6] = new SnsAccount(6, R.string.profile_type_sns_linkedin,
				R.drawable.start_linkedin);
		
		types[5] = new SnsAccount(5, R.string.profile_type_sns_facebook,
				R.drawable.start_facebook);
		
		types[4] = new SnsAccount(4, R.string.profile_type_sns_twitter,
				R.drawable.start_twitter);

		types[1].enable();
		types[6].enable();
		types[5].enable();
		types[4].enable();
		
	}

	/**
	 * 根据type获取相应的名称
	 */
	public static String getTypeName(Context context, int type) {
		// Codes outside the switch, including 1, fall back to the Sina string.
		int resId = R.string.profile_type_sns_sina;

		switch (type) {
		case 4:
			resId = R.string.profile_type_sns_twitter;
			break;
		case 5:
			resId = R.string.profile_type_sns_facebook;
			break;
		case 6:
			resId = R.string.profile_type_sns_linkedin;
			break;
		case 7:
			resId = R.string.profile_type_qq;
			break;
		case 100:
			resId = R.string.profile_type_evernote;
			break;
		case 101:
			resId = R.string.profile_type_yinxiang;
			break;
		case 102:
			resId = R.string.profile_type_dropbox;
			break;
		}

		return context.getString(resId);
	}
	
	
	/**
	 * 根据type获取相应的描述名称
	 */
	public static String getTypeTitle(Context context, int type) {
		
		return context.getString(R.string.sns_oauth_title, getTypeName(context, type));
	}

	/**
	 * 转为SNS账号类型索引
	 */
	public static int toSnsIndex(int type) {
		// 101 gives 1, 102 gives 2, and anything else, such as 100, gives 0. fromSnsIndex reverses
		// this, so 100 goes to 0 and back to 100.
		int index = 0;

		switch (type) {
		case 101:
			index = 1;
			break;
		case 102:
			index = 2;
			break;
		}

		return index;
	}

	/**
	 * 从SNS账号类型索引
	 */
	public static int fromSnsIndex(int index) {
		int type = 100;

		switch (index) {
		case 1:
			type = 101;
			break;
		case 2:
			type = 102;
			break;
		}

		return type;

	}

	/**
	 * 到平台排序
	 */
	public static int toPlatformOrder(int order) {
		// 4 gives 4, 5 gives 3, 6 gives 5, 7 gives 6, and anything else gives 2.
		int platformOrder = 2;

		switch (order) {
		case 4:
			platformOrder = 4;
			break;
		case 5:
			platformOrder = 3;
			break;
		case 6:
			platformOrder = 5;
			break;
		case 7:
			platformOrder = 6;
			break;
		}

		return platformOrder;

	}

	/**
	 * 转到平台代码
	 */
	public static int toPlatformCode(FieldType type) {
		// The codes match the slots of the types table; any other field type gets 1, the Sina
		// slot.
		int platformCode = 1;

		switch (type) {
		case TYPE_FACEBOOK:
			platformCode = 5;
			break;
		case TYPE_LINKEDIN:
			platformCode = 6;
			break;
		case TYPE_TWITTER:
			platformCode = 4;
			break;
		case TYPE_QQ:
			platformCode = 7;
			break;
		}

		return platformCode;
	}

	/**
	 * 判断是否登录
	 */
	public static boolean isLoggedIn(Context context) {

		AccountManager manager = AccountManager.getInstance(context);

		// Account types 0 and 1 count as not logged in; any other value counts as logged in.
		return manager.getAccountType() != 1
				&& manager.getAccountType() != 0;
	}

	/**
	 * 到显示排序
	 */
	public static int toDisplayOrder(int order) {
		// Undoes toPlatformOrder for its mapped values, for example 5 goes to 3 and back to 5, and
		// maps its fallback 2 to 1.
		int platformOrder = 1;

		switch (order) {
		case 3:
			platformOrder = 5;
			break;
		case 4:
			platformOrder = 4;
			break;
		case 5:
			platformOrder = 6;
			break;
		case 6:
			platformOrder = 7;
			break;
		}

		return platformOrder;

	}

	public static boolean isOauthType(int type) {
		return type == 2 || type == 4;
	}

	public static SnsAccount[] getDisplayTypes(Context context) {
		if (SystemUtils.isChineseRegion(context)) {
			// 从上到下的顺序：新浪 领英 facebook twitter
			return selectTypes(1, 6, 5, 4);
		} else {
			// 从上到下的顺序：领英 facebook twitter 新浪
			return selectTypes(6, 5, 4, 1);
		}
	}
	
	/**
	 * 获得短的显示名称
	 */
	public static SnsAccount[] getShortTypes(Context context) {
		// Same orders as getDisplayTypes, without Twitter.
		if (SystemUtils.isChineseRegion(context)) {
			// 从上到下的顺序：新浪 领英 facebook
			return selectTypes(1, 6, 5);
		} else {
			// 从上到下的顺序：领英 facebook 新浪
			return selectTypes(6, 5, 1);
		}
	}
	
	public static SnsAccount[] getDefaultTypes(Context context) {
		return getDisplayTypes(context);
	}
	
	public static SnsAccount[] getAllTypes(Context context) {
		if (SystemUtils.isChineseRegion(context)) {
			// 从上到下的顺序：新浪 qq 领英 facebook twitter
			return selectTypes(1, 7, 6, 5, 4);
		} else {
			// 从上到下的顺序：领英 facebook twitter 新浪 qq
			return selectTypes(6, 5, 4, 1, 7);
		}
	}

	/**
	 * The result holds the same SnsAccount objects as the table, so changes to them are seen by
	 * every caller. An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	private static SnsAccount[] selectTypes(int... indices) {
		SnsAccount[] result = new SnsAccount[indices.length];

		for (int i = 0; i < indices.length; i++) {
			result[i] = types[indices[i]];
		}

		return result;
	}
}
