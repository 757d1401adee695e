/*
 * Builds a dialog with one text field and keeps OK dimmed and disabled while the field is empty.
 * The typed text goes to an InputConfirmListener, which decides whether OK closes the dialog.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.Context;

public final class InputDialogBuilder {
	private DialogBuilder builder;
	EditLine edit = new EditLine();
	InputConfirmListener listener;
	/**
	 * Keeps repeated show() calls from adding the same EditLine twice.
	 */
	private boolean editAdded;

	public InputDialogBuilder(Context context) {
		builder = new DialogBuilder(context);
	}

	public final InputDialogBuilder setTitleRes(int titleRes) {
		builder.setTitleRes(titleRes);
		return this;
	}
	
	public final InputDialogBuilder setDefaultText(String defaultText) {
		edit.setText(defaultText);
		return this;
	}

	public final InputDialogBuilder setInputType(int inputType) {
		// For example TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD masks the typed characters.
		edit.setInputType(inputType);
		return this;
	}

	public final InputDialogBuilder setMaxLength(int maxLength) {
		edit.setMaxLength(maxLength);
		return this;
	}
	
	public final Dialog show(InputConfirmListener listener) {
		this.listener = listener;
		if (!editAdded) {
			builder.addLine(edit);
			editAdded = true;
		}
		Dialog dialog = builder.show(new InputDialogListener(this));
		
		// The watcher can only be attached after builder.show() has inflated the field.
		edit.getEditText().addTextChangedListener(new InputTextWatcher(this, dialog));
		// Re-set the text so the watcher updates the OK button state
		edit.getEditText().setText(edit.getText().toString());
		
		return dialog;
	}
}
