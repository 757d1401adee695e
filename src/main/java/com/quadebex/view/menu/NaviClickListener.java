/*
 * Handles clicks on a NaviButtonItem row. If the row's Context is a TouchEventBlocker, it first
 * asks it to block touches for a while, then passes the item's code to its listener.
 */
package com.quadebex.view.menu;

import android.view.View;
import android.widget.RelativeLayout;

import com.quadebex.activity.TouchEventBlocker;

final class NaviClickListener implements View.OnClickListener {
	private NaviButtonItem item;

	private RelativeLayout layout;

	NaviClickListener(final NaviButtonItem item, final RelativeLayout layout) {
		this.item = item;
		this.layout = layout;
	}

	@Override
	public final void onClick(final View v) {
		if (layout.getContext() instanceof TouchEventBlocker) {
			((TouchEventBlocker) layout.getContext())
					.disableTouchEventForAWhile();
		}

		// The listener is read at click time, so one set after the view was built is still used.
		if (item.listener != null) {
			item.listener.onSelected(item.code);
		}
	}
}
