/*
 * TypedValue that also holds a list of children, empty at construction.
 */
package com.quadebex.data;

import java.util.ArrayList;

public final class TypedGroup extends TypedValue {

	public TypedGroup() {
		children = new ArrayList();
	}

	public ArrayList children;
}
