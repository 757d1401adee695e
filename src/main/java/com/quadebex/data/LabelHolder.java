/*
 * Mutable holder for one label string, which is null until set.
 */
package com.quadebex.data;

public final class LabelHolder {

	public LabelHolder() {
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String s) {
		label = s;
	}

	private String label;
}
