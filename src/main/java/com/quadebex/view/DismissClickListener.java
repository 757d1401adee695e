/*
 * Click handler that closes its QuickSlideBar through dismiss(), which also clears the bar's popup
 * reference.
 */
package com.quadebex.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private QuickSlideBar owner;

	DismissClickListener(final QuickSlideBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.dismiss();
	}
}
