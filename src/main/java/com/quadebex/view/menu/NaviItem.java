/*
 * Base for menu rows. It holds the code, title, subtitle, text color and clickable flag, and picks
 * a row background from the item's place in its group. Subclasses override createView, whose base
 * version returns null.
 */
package com.quadebex.view.menu;

import android.view.LayoutInflater;
import android.view.View;

import com.quadebex.R;

abstract class NaviItem implements View.OnClickListener {
	/**
	 * code is the value that listeners receive; a textColor of 0 means no color is set.
	 */
	protected int code, reserved = 0, textColor = 0;

	protected boolean clickable;

	protected CharSequence title;

	protected String content;

	public NaviItem(int code) {
		this.code = code;
	}

	public void setTitle(final CharSequence title) {
		this.title = title;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public void setClickable(final boolean clickable) {
		this.clickable = clickable;
	}

	public View createView(final LayoutInflater inflater, final int index,
			final int groupSize) {
		return null;
	}

	public void applyBackground(final View view, final int index,
			final int groupSize) {
		int drawableId = 0;

		// A one-member group gets the top-and-bottom drawable. In a group of 3, index 0 gets top,
		// index 1 middle and index 2 bottom. Clickable items use the _s variants.
		if (groupSize == 1) {
			drawableId = this.clickable ? R.drawable.group_list_top_bot_s
					: R.drawable.base_list_top_bot;
		} else if (index == 0) {
			drawableId = this.clickable ? R.drawable.group_list_top_s
					: R.drawable.base_list_top;
		} else if (index == groupSize - 1) {
			drawableId = this.clickable ? R.drawable.group_list_bot_s
					: R.drawable.base_list_bot;
		} else {
			drawableId = this.clickable ? R.drawable.group_list_mid_s
					: R.drawable.base_list_mid;
		}

		view.setBackgroundResource(drawableId);
	}

	public void setTextColor(final int color) {
		this.textColor = color;
	}

	@Override
	public void onClick(final View v) {
	}
}
