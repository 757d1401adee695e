/*
 * TypedValue with a label, empty by default, and a sort order that starts at 1.
 */
package com.quadebex.data;

public final class LabeledValue extends TypedValue {
	public String label;

	public LabeledValue() {
		sortOrder = 1;
		label = "";
	}

	public int sortOrder;
}
