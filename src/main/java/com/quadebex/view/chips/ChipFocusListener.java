/*
 * On each focus change, a chip's text is set again to its current value; the chip's tag must hold
 * an Integer, which addReceivers always sets.
 */
package com.quadebex.view.chips;

import android.view.View;

final class ChipFocusListener implements View.OnFocusChangeListener {

	private ReceiverTextView textView;

	ChipFocusListener(ReceiverTextView textView) {
		this.textView = textView;
	}

	public final void onFocusChange(View view, boolean flag) {
		CharSequence charsequence = textView.getText();
		((Integer) view.getTag()).intValue();
		textView.setText(charsequence);
	}
}
