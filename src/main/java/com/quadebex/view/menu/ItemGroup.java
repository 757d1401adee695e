/*
 * Holds a group's title, an optional hint and the mutable list of menu items shown under them.
 */
package com.quadebex.view.menu;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
	private String title;

	private String hint;

	private List items;

	public ItemGroup() {
		this("");
	}

	public ItemGroup(final String title) {
		this.title = title;
		// getItems hands out this list itself, so items are added to a group through it.
		this.items = new ArrayList();
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(final String hint) {
		this.hint = hint;
	}

	public final List getItems() {
		return items;
	}

}
