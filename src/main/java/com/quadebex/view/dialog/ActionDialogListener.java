/*
 * Adapts ActionListener to DismissCallback: any close, whether by OK, cancel or back, fires
 * onAction when a listener is set and then allows dismissal.
 */
package com.quadebex.view.dialog;

final class ActionDialogListener implements DismissCallback {
	private ActionDialogBuilder owner;

	ActionDialogListener(ActionDialogBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldDismiss(boolean isOkPressed) {
		if (owner.listener != null) {
			owner.listener.onAction();
		}
		return true;
	}

}
