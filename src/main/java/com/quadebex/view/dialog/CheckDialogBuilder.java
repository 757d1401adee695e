/*
 * Builds a dialog with a message and one checkbox row. When the dialog closes, a
 * CheckResultListener receives both the checkbox state and which button was pressed.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quadebex.R;

public final class CheckDialogBuilder {
	private DialogBuilder builder;
	CheckLine checkLine = new CheckLine();
	CheckResultListener listener;
	/**
	 * Stops the same CheckLine from being added again when show() is called more than once on this
	 * builder.
	 */
	private boolean checkLineAdded;
	
	public CheckDialogBuilder(Context context) {
		builder = new DialogBuilder(context);
	}
	
	public final CheckDialogBuilder showUpdateWarning(int daysFromPub){
		int resid;
		resid = R.string.update_not_intime_warning;
		builder.setMessageRes(resid);
		return this;
	}
	
	/**
	 * Labels the checkbox with the no-longer-hint text and starts it ticked.
	 */
	public final CheckDialogBuilder showNoLongerHint(int checkLineTextRes, boolean mayJustForOnce){
		checkLine.setText2(builder.context.getString(R.string.no_longer_hint));
		checkLine.setChecked(true);
		return this;
	}
	
	public final Dialog show(CheckResultListener listener){
		this.listener = listener;
		if (!checkLineAdded) {
			builder.addLine(checkLine);
			checkLineAdded = true;
		}
		return builder.show(new CheckDialogListener(this));
	}
}
