/*
 * Mutable holder for one string; toString returns it directly, so the result can be null.
 */
package com.quadebex.data;

public final class TextHolder {

	public TextHolder() {
	}

	public final String getText() {
		return text;
	}

	public final void setText(String s) {
		text = s;
	}

	public final String toString() {
		return text;
	}

	private String text;
}
