/*
 * Static helpers for raw lists and arrays: a null-tolerant emptiness check, copies from arrays
 * into ArrayLists, a linear search in a long array, unboxing of a Long array, and joining elements
 * with a separator.
 */
package com.quadebex.tools;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
	public static boolean isEmpty(List list) {
		boolean result = false;
		if (list == null || list.size() == 0) {
			result = true;
		}
		return result;
	}

	public static ArrayList asArrayList(Object... objs) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < objs.length; i++) {
			result.add(objs[i]);
		}
		return result;
	}

	/**
	 * A null array gives an empty list rather than null.
	 */
	public static List toList(Object[] objs) {
		List result = new ArrayList();
		if (objs != null) {
			for (Object obj : objs) {
				result.add(obj);
			}
		}
		return result;
	}

	public static boolean containsLong(long[] values, long l) {
		boolean result = false;
		for (long value : values) {
			if (value == l) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null for a null array; every element must be non-null to unbox.
	 */
	public static long[] toPrimitiveArray(Long[] longs) {
		long[] result = null;
		if (longs != null) {
			result = new long[longs.length];
			for (int i = 0; i < longs.length; i++) {
				result[i] = longs[i].longValue();
			}
		}
		return result;
	}

	/**
	 * Elements are appended through String.valueOf, so a null element shows as null; e.g. [1, 2,
	 * 3] joined with a comma and space gives 1, 2, 3, and a null or empty list gives an empty
	 * string.
	 */
	public static String join(List list, String str) {
		String result = "";
		if (isEmpty(list)) {
			result = "";
		} else {
			StringBuilder builder = new StringBuilder();
			boolean first = true;
			for (Object obj : list) {
				if (!first) {
					builder.append(str);
				}
				first = false;
				builder.append(obj);
			}
			result = builder.toString();
		}
		return result;
	}
}
