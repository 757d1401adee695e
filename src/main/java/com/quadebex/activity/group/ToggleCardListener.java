/*
 * Keeps the row position from bind time; a click toggles the card at that position in the
 * adapter's displayed list.
 */
package com.quadebex.activity.group;

import android.view.View;

final class ToggleCardListener implements View.OnClickListener {

	private CardAdapter adapter;
	private int position;

	ToggleCardListener(CardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
        this.adapter.toggleSelection(this.position);
    }
}
