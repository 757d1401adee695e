/*
 * Makes the row that was just checked the adapter's only selected row, then redraws the list so
 * every other row's box comes back unchecked.
 */
package com.quadebex.activity;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;

final class CheckSelectListener implements HaloCheckListener {

	private CustomTypeAdapter adapter;
	private int position;

	CheckSelectListener(final CustomTypeAdapter adapter,
                        final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChange(final HaloCheckBox box, final boolean checked) {
		// Unchecking is ignored, so the selection moves only when another row gets checked.
		if (checked) {
			adapter.selectedPosition = position;
			adapter.notifyDataSetChanged();
		}
	}
}
