package com.quadebex.data;

/**
 * One level of a picked location (country, province or city): its id in type and its name in
 * value, as PostalAddress keeps them.
 */
public final class Region extends TypedValue {

	public Region(int id, String name) {
		super(id, name);
	}
}
