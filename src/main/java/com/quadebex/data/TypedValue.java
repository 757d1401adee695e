/*
 * A type code paired with a string value, where -1 and "" mean unset.
 */
package com.quadebex.data;

public class TypedValue {

	public TypedValue() {
		value = "";
		type = -1;
	}

	public TypedValue(int t, String v) {
		value = "";
		type = -1;
		// Overwrites the defaults set just above, so the passed values win.
		type = t;
		value = v;
	}

	public int type;
	public String value;
}
