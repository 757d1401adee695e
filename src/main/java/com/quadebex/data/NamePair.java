/*
 * Pair of primary and secondary name strings, fixed at construction.
 */
package com.quadebex.data;

public final class NamePair {

	public NamePair(long l, String s, String s1) {
		primary = s;
		secondary = s1;
	}

	public final String getSecondary() {
		return secondary;
	}

	public final String getPrimary() {
		return primary;
	}

	private String primary;
	private String secondary;
}
