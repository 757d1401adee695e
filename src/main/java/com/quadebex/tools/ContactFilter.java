package com.quadebex.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人过滤工具类，同时提供索引标尺的一些帮助函数
 */
public class ContactFilter {

	static {
		System.loadLibrary("iks");
	}

	/**
	 * 判断语言
	 */
	public static String getLanguage() {
		// Korean is treated as English.
		String lang = Locale.getDefault().getLanguage();
		//韩文按照英文对待
		if("ko".equals(lang)){
			return "en";
		}
		return lang;
	}

	/**
	 * 是否显示ruler，日文和韩文不显示
	 */
	public static boolean shouldShowRuler(int length) {
		// True only for length 1, and only when the language is neither Korean nor Japanese.
		if (length == 1) {
			String lang = Locale.getDefault().getLanguage();
			if (lang.equals("ko") || lang.equals("ja")) {
				return false;
			} else {
				// Other languages do show ruler
				return true;
			}
		}
		return false;
	}


	/**
	 * 过滤两个联系人列表，结果合并返回
	 * 
	 * @param classicList 第一个联系人列表
	 * @param birthdayList 第二个联系人列表
	 * @param filter 查询过滤条件
	 * @return 过滤后的联系人
	 */
	public static ArrayList filterConatcts(List classicList,
			List birthdayList, String filter, int type) {
		// Both lists are filtered with partial and nameFormat set. Results from classicList come
		// first, then birthdayList's. The filter is lowercased with the default locale.
		filter = filter.toLowerCase();
		ArrayList result = filter(classicList, filter, true, true, type);
		for (Object object : filter(birthdayList, filter, true, true, type)) {
			result.add(object);
		}
		return result;
	}

	/**
	 * 过滤联系人列表
	 * 
	 * @param data 需要过滤的数据
	 * @param filter 查询过滤条件
	 * @return 过滤后的联系人
	 */
	public static ArrayList filterConatcts(List data, String filter,
			int type) {
		return filter(data, filter.toLowerCase(), false, false, type);
	}

	/**
	 * 过滤联系人列表
	 * 
	 * @param data 需要过滤的数据
	 * @param filter 查询过滤条件
	 * @return 过滤后的联系人
	 */
	public static ArrayList filterConatcts(List data, String filter,
			boolean partial, int type) {
		return filter(data, filter.toLowerCase(), partial, false, type);
	}

	/**
	 * 过滤联系人列表，过滤条件不转小写
	 * 
	 * @param data 需要过滤的数据
	 * @param filter 查询过滤条件
	 * @return 过滤后的联系人
	 */
	public static ArrayList filterContacts(List data, String filter,
			boolean partial, boolean nameFormat, int type) {
		// The filter is passed through without lowercasing.
		return filter(data, filter, partial, nameFormat, type);
	}

	public static String getRuler() {
		return doGetRuler();
	}

	public static String getHeader(String filter) {
		return doGetHeader(filter);
	}

	public static int getRulerPos(String filter) {
		return doGetRulerPos(filter);
	}

	public static int[] getRulerMap(List namesList) {
		// The list must be an ArrayList, or the cast throws.
		return doGetRulerMap((ArrayList) namesList);
	}

	/**
	 * 排序联系人，空列表不处理
	 * @param data UI层数据
	 */
	public static void sortContacts(List data, int type) {
		// An empty list is left alone and never reaches native code. Non-empty lists must be
		// ArrayLists.
		if (data.size() > 0) {
			doSortContacts((ArrayList) data, type);
		}
	}

	/**
	 * 过滤联系人，空列表返回新的空列表
	 * @param data UI层数据
	 * @param filter 过滤规则
	 */
	private static ArrayList filter(List data, String filter, boolean partial, boolean nameFormat,
			int type) {
		// Empty data returns a new empty list without a native call.
		return data.size() > 0 ? doFilter((ArrayList) data, filter,
				partial,nameFormat, type) : new ArrayList();
	}

	private static native ArrayList doFilter(ArrayList data, String filter, boolean partial, boolean nameFormat,
			int type);

	private static native String doGetRuler();

	private static native String doGetHeader(String filter);

	private static native int doGetRulerPos(String filter);

	private static native void doSortContacts(ArrayList data, int type);

	private static native int[] doGetRulerMap(ArrayList names);
	
}
