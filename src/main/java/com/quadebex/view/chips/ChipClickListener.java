/*
 * Moves focus to a tapped chip, so the delete key can then remove it.
 */
package com.quadebex.view.chips;

import android.view.View;

final class ChipClickListener implements View.OnClickListener {

	ChipClickListener(ReceiverEditor editor) {
	}

	public final void onClick(View view) {
		view.requestFocus();
	}
}
