/*
 * Reports the OK flag to the ConfirmListener on any close and always allows dismissal.
 */
package com.quadebex.view.dialog;

final class SimpleDialogListener implements DismissCallback {
	private SimpleDialogBuilder owner;

	SimpleDialogListener(SimpleDialogBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldDismiss(boolean isOkPressed) {
		if (owner.listener != null) {
			owner.listener.onConfirm(isOkPressed);
		}
		return true;
	}
}
