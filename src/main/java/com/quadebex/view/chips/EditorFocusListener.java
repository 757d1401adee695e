/*
 * When the input field gains focus, posts message 0 to the editor's handler 10 ms later, which
 * rebuilds the chip layout.
 */
package com.quadebex.view.chips;

import android.view.View;

final class EditorFocusListener implements View.OnFocusChangeListener {

	private ReceiverEditor editor;

	EditorFocusListener(ReceiverEditor editor) {
		this.editor = editor;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			editor.handler.sendEmptyMessageDelayed(0, 10L);
		}
	}
}
