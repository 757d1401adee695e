/*
 * Notice record with an id, type, icon type, title, contact details, date, action code and
 * parameter, all fixed at construction. getIconResId turns the icon type into a drawable resource
 * id, and toString gives a one-line debug summary.
 */
package com.quadebex.data;

public final class NoticeItem {

	public NoticeItem(Long long1, int i, int j, String s, ContactDetails contactdetails,
			long l, int k, String s1) {
		// long1 is unboxed here, so a null id throws NullPointerException.
		id = long1.longValue();
		type = i;
		iconType = j;
		title = s;
		kind = contactdetails;
		date = l;
		action = k;
		param = s1;
	}

	public final long getId() {
		return id;
	}

	public final ContactDetails getKind() {
		return kind;
	}

	public final String getTitle() {
		return title;
	}

	public final int getAction() {
		return action;
	}

	public final String getParam() {
		return param;
	}

	/** 根据图标类型返回对应的图标资源ID，未知类型返回0 */
	public final int getIconResId() {
		int i;
		// Only icon types 10, 20, 21 and 22 map to a resource; e.g. type 21 yields 0x7f020113, and
		// any other value yields 0.
		switch (iconType) {
		case 10:
			i = 0x7f020116;
			break;

		case 20:
			i = 0x7f020114;
			break;

		case 21:
			i = 0x7f020113;
			break;

		case 22:
			i = 0x7f020115;
			break;

		default:
			i = 0;
			break;
		}
		return i;
	}

	public final long getDate() {
		return date;
	}

	public final String toString() {
		// Includes type and icon type but not id or kind, e.g.
		// "Hi;date:0;icon:10;action:1;param:x;type:2".
		return (new StringBuilder()).append(title).append(";date:")
				.append(date).append(";icon:").append(iconType)
				.append(";action:").append(action).append(";param:")
				.append(param).append(";type:").append(type).toString();
	}

	private long id;
	private ContactDetails kind;
	private String title;
	private int type;
	private int iconType;
	private long date;
	private int action;
	private String param;
}
