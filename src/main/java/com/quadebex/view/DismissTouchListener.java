/*
 * Popup touch interceptor that closes the window on a touch outside it, consumes that event and
 * passes every other event on.
 */
package com.quadebex.view;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {

	private QuickSlideBar owner;

	DismissTouchListener(final QuickSlideBar owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// Dismisses the PopupWindow directly, so unlike QuickSlideBar.dismiss() the owner's
			// popup field stays set.
			owner.popup.dismiss();
			return true;
		}
		return false;
	}
}
