package com.quadebex.view;

/**
 * One entry of a QuickSlideBar. Its type picks the look: 1 a title, 4 an account row with icon
 * and title, 3 a red button, 0 and 2 plain buttons. The id is what the selection listener gets.
 */
public final class ActionItem {
	private final String text;
	private final int id;
	private final int type;
	private final int iconResId;
	private final String title;

	public ActionItem(String text, int id) {
		this(text, id, 0);
	}

	public ActionItem(String text, int id, int type) {
		this(text, id, type, 0, null);
	}

	public ActionItem(String text, int id, int type, int iconResId, String title) {
		this.text = text;
		this.id = id;
		this.type = type;
		this.iconResId = iconResId;
		this.title = title;
	}

	public final String getText() {
		return text;
	}

	public final int getId() {
		return id;
	}

	public final int getType() {
		return type;
	}

	public final int getIconResId() {
		return iconResId;
	}

	public final String getTitle() {
		return title;
	}
}
