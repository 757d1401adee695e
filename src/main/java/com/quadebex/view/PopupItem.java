package com.quadebex.view;

/**
 * One row of a PopupList: the label shown and the id handed to the listener when it is picked.
 */
public final class PopupItem {
	final String label;
	final int id;

	public PopupItem(String label, int id) {
		this.label = label;
		this.id = id;
	}

	@Override
	public final String toString() {
		return label;
	}
}
