/*
 * Click handler for one slide bar item. It closes the bar and reports the item's id, but only when
 * a selection listener is set.
 */
package com.quadebex.view;

import android.view.View;

final class SlideItemClickListener implements View.OnClickListener {

	private QuickSlideBar owner;

	private ActionItem item;

	SlideItemClickListener(QuickSlideBar owner, ActionItem item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View v) {
		if (owner.selectionListener != null) {
			// Clears the dismiss callback first, so a selection is not also reported as a
			// dismissal.
			owner.setOnDismissListener((DismissCallback) null);
			owner.dismiss();
			owner.selectionListener.onItemSelected(item.getId());
		}
	}
}
