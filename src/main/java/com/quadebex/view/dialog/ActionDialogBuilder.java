package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quadebex.R;

/**
 * Single-button dialog; the title falls back to dialog_title unless setSuccessMessage is called.
 */
public final class ActionDialogBuilder {
	private DialogBuilder builder;
	ActionListener listener;

	public ActionDialogBuilder(Context context) {
		builder = new DialogBuilder(context);
		// Cancel is hidden, so the dialog closes only by OK or by being cancelled.
		builder.setSingleButton(1);
	}

	/**
	 * Sets the dialog title to the fixed account-change success text; the
	 * argument is ignored.
	 */
	public final ActionDialogBuilder setTitle(int successMessageRes) {
		builder.setTitleRes(R.string.change_login_account_success);
		return this;
	}

	/**
	 * Sets the dialog message from a string resource.
	 */
	public final ActionDialogBuilder setMessage(int titleRes) {
		builder.setMessageRes(titleRes);
		return this;
	}

	/**
	 * Sets the dialog message text.
	 */
	public final ActionDialogBuilder setMessage(String title) {
		builder.setMessage(title);
		return this;
	}

	/**
	 * Sets the OK button text from a string resource.
	 */
	public final ActionDialogBuilder setPositiveButton(int messageRes) {
		builder.setOkTextRes(messageRes);
		return this;
	}

	/**
	 * Shows the action dialog.
	 */
	public final Dialog show(ActionListener listener) {
		this.listener = listener;
		return this.builder.show(new ActionDialogListener(this));
	}
}
