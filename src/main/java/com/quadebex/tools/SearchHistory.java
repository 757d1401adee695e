/*
 * Keeps search strings most-recent-first, at most maxSize of them, and saves them in
 * SharedPreferences under prefKey as Base64 items joined by '|'. Every access to the list runs
 * under one static lock shared by all instances. The constructor loads the saved list, and each
 * add rewrites the whole stored string.
 */
package com.quadebex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 执行搜索历史的读取或者保存
 */
public final class SearchHistory {

	private static final Object LOCK = new Object();//锁

	/**
	 * 搜索列表的Key
	 */
	private String prefKey;

	/**
	 * 最多保存多少条搜索历史记录
	 */
	private int maxSize;

	private Context context;
	/**
	 * 历史记录列表
	 */
	private List history;

	/**
	 * 获取历史纪录列表
	 */
	public List getHistory() {
		synchronized (LOCK) {
			// This is a read-only view, not a copy, so later add calls show through it.
			return Collections.unmodifiableList(history);
		}
	}

	/**
	 * 添加当前历史纪录到第一条
	 */
	public void add(String item) {
		synchronized (LOCK) {
			if (!TextUtils.isEmpty(item)) {//不为空的历史纪录
				//移除列表中已有的相同记录
				history.remove(item);
				//重新添加到第一条
				history.add(0, item);
				//如果超过了最大值，把多余的清除
				if (maxSize > 0 && history.size() > maxSize) {
					// Trims from the end by index; with maxSize 10 and 11 items, only index 10,
					// the oldest, is removed.
					for (int i = history.size() - 1; i >= maxSize; i--) {
						history.remove(i);
					}
				}

				SharedPreferences preferences =  context.getSharedPreferences("youlu_search_suggestion", Context.MODE_PRIVATE);
				//把历史纪录列表编码后保存到共享偏好设置
				StringBuilder builder = new StringBuilder();
				for (String item2 : (List<String>) history) {
					if (builder.length() > 0) {
						builder.append("|");
					}
					// Base64 output contains no '|', so encoding each item keeps the separator
					// unambiguous even for searches that contain '|'.
					builder.append(item2 == null ? "" : Base64Encoder.encode(item2.getBytes()));
				}

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(prefKey, builder.toString());
				editor.commit();
			}
		}
	}

	/**
	 * 创建搜索历史记录，并从sharedpreference中加载已保存的记录
	 */
	public static SearchHistory create(Context cxt) {
		return new SearchHistory(cxt, "quadebex", 10);
	}

	/**
	 * 创建一个新的搜索历史纪录类
	 */
	private SearchHistory(Context cxt, String key, int limit) {
		context = cxt;
		history = new ArrayList();
		prefKey = key;
		maxSize = 10;
		synchronized (LOCK) {
			load();
		}
	}

	/**
	 * 从共享preference中把历史纪录加载进来
	 */
	private void load() {
		SharedPreferences history = context.getSharedPreferences("youlu_search_suggestion", Context.MODE_PRIVATE);
		final String value = history.getString(prefKey, null);
		if (!TextUtils.isEmpty(value)) {
			String[] temp = value.split(Pattern.quote("|"));
			if (temp != null && temp.length > 0) {
				for (String item : temp) {
					if (!TextUtils.isEmpty(item)) {
						// decode yields null when an entry fails to decode. add later saves such a
						// null as an empty item, which load skips.
						this.history.add(decode(item));
					}
				}
			}
		}
	}

	private static String decode(String item) {
		try {
			return item == null ? null : new String(Base64Encoder.decode(item));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
