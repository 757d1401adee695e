/*
 * On any close, hands the checkbox's live state and the OK flag to the CheckResultListener, then
 * allows dismissal.
 */
package com.quadebex.view.dialog;

final class CheckDialogListener implements DismissCallback {
	private CheckDialogBuilder owner;
	
	CheckDialogListener(CheckDialogBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldDismiss(boolean isOkPressed) {
		if (owner.listener != null) {
			owner.listener.onResult(owner.checkLine.isChecked(), isOkPressed);
		}
		return true;
	}

}
