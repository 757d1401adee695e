/*
 * Text-entry row that stores preset text, input type and length limit, then applies them when the
 * dialog inflates the field and schedules focus and the keyboard. getText and getEditText work
 * only after that.
 */
package com.quadebex.view.dialog;

import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quadebex.R;

public final class EditLine implements DialogLine {
	/**
	 * 0 or less means no length limit.
	 */
	private int maxLength;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	String text;
	EditText editText;
	private boolean autoFocus = true;

	public final void setText(String defaultText) {
		text = defaultText;
	}
	
	public final void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {
		editText = (EditText) inflater.inflate(R.layout.dialog_line_edit, parent, false);
		editText.setInputType(inputType);
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			// The preset is cut to the limit so the stored text matches the field, which the focus
			// handler uses for the cursor position; maxLength 4 turns "abcdef" into "abcd".
			if (text != null && text.length() > maxLength) {
				text = text.substring(0, maxLength);
			}
		}
		if (text != null) {
			editText.setText(text);
		}
		if (autoFocus) {
			// Posts message 1 with a 100 ms delay to EditFocusHandler on the calling thread's
			// looper; the field is built inside show(), before dialog.show() runs.
			new Handler(new EditFocusHandler(this)).sendEmptyMessageDelayed(1, 100);
		}
		return editText;
	}

	/**
	 * Returns the live field content, which may differ from the preset text.
	 */
	public final String getText() {
		if (editText == null) {
			throw new IllegalStateException("EditText not initiated");
		} else {
			return editText.getText().toString();
		}
	}
	
	public final EditText getEditText() {
		if (editText == null) {
			throw new IllegalStateException("EditText not initiated");
		} else {
			return editText;
		}
	}
}
