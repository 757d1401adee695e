/*
 * Dialog row with a label and a checkbox. The label and the initial tick are stored until show()
 * inflates the row, and after that the checkbox widget holds the state.
 */
package com.quadebex.view.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.view.HaloCheckBox;

public final class CheckLine implements DialogLine {
	private HaloCheckBox checkBox;
	private String text;
	private boolean checked;
	
	public final void setText2(String text){
		this.text = text;
	}
	
	public final void setChecked(boolean checked){
		this.checked = checked;
	}
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {
		View line = inflater.inflate(R.layout.dialog_line_check, parent, false);
		// Null or empty text falls back to the no-longer-hint string.
		if (TextUtils.isEmpty(text)) {
			((TextView) line.findViewById(R.id.checkbox_text)).setText(R.string.no_longer_hint);
		} 
		else {
			((TextView) line.findViewById(R.id.checkbox_text)).setText(text);
		}
		checkBox = (HaloCheckBox) line.findViewById(R.id.checkbox);
		checkBox.setChecked(checked);
		return line;
	}
	
	/**
	 * Reads the widget rather than the checked field, so the user's taps are reflected; calling
	 * this before createView throws.
	 */
	public final boolean isChecked(){
		if (checkBox == null) {
			throw new IllegalStateException("CheckBox not initialized");
		}
		return checkBox.isChecked();
	}
}
