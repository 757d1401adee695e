/*
 * Wraps DialogBuilder for a plain title-and-message dialog, forwarding each setter and returning
 * itself for chaining. show() stores the ConfirmListener and passes a SimpleDialogListener, so the
 * chosen button reaches the listener.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.Context;

public class SimpleDialogBuilder {
	/**
	 * Protected so subclasses can restyle the dialog before show().
	 */
	protected DialogBuilder builder;
	ConfirmListener listener;

	public SimpleDialogBuilder(Context context) {
		builder = new DialogBuilder(context);
	}

	public final SimpleDialogBuilder setTitleRes(int titleRes) {
		builder.setTitleRes(titleRes);
		return this;
	}

	public final SimpleDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public final SimpleDialogBuilder setMessageRes(int messageRes) {
		builder.setMessageRes(messageRes);
		return this;
	}
	
	public final SimpleDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public final SimpleDialogBuilder setOkTextRes(int okTextRes) {
		builder.setOkTextRes(okTextRes);
		return this;
	}

	public final SimpleDialogBuilder setCancelTextRes(int cancelTextRes) {
		builder.setCancelTextRes(cancelTextRes);
		return this;
	}

	public final Dialog show(ConfirmListener listener) {
		this.listener = listener;
		return builder.show(new SimpleDialogListener(this));
	}
}
