/*
 * Runs shortly after an EditLine's view is built. It focuses the field, puts the cursor after the
 * preset text and raises the soft keyboard.
 */
package com.quadebex.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.quadebex.tools.SystemUtils;

final class EditFocusHandler implements Handler.Callback {
	
	private EditLine owner;
	
	EditFocusHandler(EditLine owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleMessage(Message message) {
		if (owner.text != null) {
			owner.editText.requestFocus();
			owner.editText.setSelection(owner.text.length());
		}
		SystemUtils.showKeyboard(owner.editText);
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
