/*
 * Base for data items with an item id and a database row id, both -1 until assigned.
 */
package com.quadebex.data;

public class BaseItem {

	public BaseItem() {
		itemId = -1L;
		dbId = -1L;
	}

	public long itemId;
	public long dbId;
}
