/*
 * Click handler for the input field that checks whether the editor has a receiver listener
 * attached.
 */
package com.quadebex.view.chips;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {

	private ReceiverEditor editor;

	EditorClickListener(ReceiverEditor editor) {
		this.editor = editor;
	}
	
	public final void onClick(View v) {
		if (editor.listener != null) {
			editor.listener.getClass();
		}

	}

}
