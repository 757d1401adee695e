/*
 * Forwards the popup window's dismissal to the owning QuickSlideBar's DismissCallback;
 * QuickSlideBar installs it only while that callback is non-null.
 */
package com.quadebex.view;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

	private QuickSlideBar owner;

	DismissListener(final QuickSlideBar owner) {
		this.owner = owner;
	}

	public final void onDismiss() {
		owner.dismissListener.onDismiss();
	}
}
