/*
 * Clicking the header inverts the fragment's check-all box, whatever its current state.
 */
package com.quadebex.activity.group;

import android.view.View;

final class CheckAllClickListener implements View.OnClickListener {
	
	private CardListFragment fragment;

	CheckAllClickListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.checkAllBox.setChecked(!fragment.checkAllBox.isChecked());
	}
}
