/*
 * Input field that hands some keys to the editor: space and enter commit the typed text and are
 * consumed, delete on an empty field moves focus to the last chip, and other keys behave normally.
 */
package com.quadebex.view.chips;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入联系方式的编辑框
 * 
 */
public class ReceiverEditText extends EditText {

	private ReceiverEditor editor;

	public ReceiverEditText(ReceiverEditor editor, Context context) {
		super(context);
		this.editor = editor;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			if (getText().toString().length() > 0) {
				handler = super.onKeyDown(keyCode, event);
				return handler;
			}
			editor.focusPrevious();
			break;

		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			String text = editor.getText();
			editor.commitText(text);
			break;

		default:
			handler = super.onKeyDown(keyCode, event);
			return handler;
		}
		return handler;

	}

}
