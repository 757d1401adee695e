/*
 * Returns the InputConfirmListener's verdict on the field's current text, so false keeps the
 * dialog open after OK; with no listener, every close goes ahead.
 */
package com.quadebex.view.dialog;

final class InputDialogListener implements DismissCallback {
	private InputDialogBuilder owner;
	
	InputDialogListener(InputDialogBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldDismiss(boolean isOkPressed) {
		if (owner.listener != null) {
			String text = owner.edit.getText().toString();
			owner.edit.getEditText();
			return owner.listener.onInputConfirm(text, isOkPressed);
		}
		return true;
	}

}
