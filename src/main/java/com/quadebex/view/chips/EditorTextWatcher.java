/*
 * Turns a typed separator into a commit of the address typed before it.
 */
package com.quadebex.view.chips;

import android.text.Editable;
import android.text.TextWatcher;

final class EditorTextWatcher implements TextWatcher {

	private ReceiverEditor editor;

	EditorTextWatcher(ReceiverEditor editor) {
		this.editor = editor;
	}

	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	public final void afterTextChanged(Editable charsequence) {

		String str = charsequence.toString();
		if (str.endsWith(" ") || str.endsWith(",") || str.endsWith(";")) {
			String substring = str
					.substring(0, str.length() - 1);
			editor.commitText(substring);
		} else if (editor.listener != null) {
			editor.listener.getClass();
		}
	}
}
