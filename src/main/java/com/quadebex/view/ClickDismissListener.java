/*
 * Wraps a click listener so that each click is forwarded to it first and the owning
 * QuickActionPopup is dismissed afterwards.
 */
package com.quadebex.view;

import android.view.View;

final class ClickDismissListener implements View.OnClickListener {
	private QuickActionPopup owner;
	private View.OnClickListener clickListener;

	ClickDismissListener(QuickActionPopup owner, View.OnClickListener listener) {
		this.owner = owner;
		this.clickListener = listener;
	}

	@Override
	public final void onClick(View view) {
		clickListener.onClick(view);
		owner.dismiss();
	}

}
