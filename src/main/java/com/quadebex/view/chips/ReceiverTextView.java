/*
 * Chip view for one recipient name: each constructor attaches a ChipFocusListener, and the delete
 * key asks the editor callback to remove the focused chip and is consumed, while other keys go to
 * TextView.
 */
package com.quadebex.view.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public final class ReceiverTextView extends TextView {

	/**
	 * ReceiverEditText回调
	 */
	private EditorCallback editor;

	public final void setEditorCallback(EditorCallback callback) {

		editor = callback;
	}

	private void initListeners() {
		setOnFocusChangeListener(new ChipFocusListener(this));
	}

	public ReceiverTextView(Context context) {
		super(context);
		initListeners();
	}

	public ReceiverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public ReceiverTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handler = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			// setEditorCallback must have been called first; addReceivers does so for each chip it
			// inflates.
			editor.onChipRemoveRequested();
			return handler;
		default:
			handler = super.onKeyDown(keyCode, event);
			return handler;
		}
	}
}
