/*
 * Lets the input dialog's OK button work only while the field holds text, enabling or dimming it
 * through ViewHelper after each change.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.quadebex.R;
import com.quadebex.tools.ViewHelper;

final class InputTextWatcher implements TextWatcher {
	private Dialog dialog;
	
	InputTextWatcher(InputDialogBuilder owner, Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}
	
	@Override
	public final void afterTextChanged(Editable val) {
		String text = val.toString();
		// OK is looked up in the dialog on each change; "" disables it and "a" enables it.
		ViewHelper.setEnabledDimmed(dialog.findViewById(R.id.dlg_ok), text.toString().length() > 0);
	}
}
