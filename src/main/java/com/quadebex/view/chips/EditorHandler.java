/*
 * Runs the editor's delayed work: messages 0 and 1 rebuild the chip views from the stored
 * receivers, and message 2, posted after each rebuild, sets the scroll view height so it shows at
 * most maxLines rows.
 */
package com.quadebex.view.chips;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.quadebex.tools.ProviderErrorHandler;

final class EditorHandler extends Handler {

	private ReceiverEditor editor;

	EditorHandler(ReceiverEditor editor) {
		super();
		this.editor = editor;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			editor.clearReceivers();
			if (editor.listener != null) {
				editor.listener.getClass();
				editor.editText.getClass();
			}
			break;
		case 1:
			editor.clearReceivers();
			break;
		case 2:

			"area width3 = ".concat(String.valueOf(editor.editorLayout.getWidth()));
			ProviderErrorHandler.reportFailure();

			int editorHeight = editor.editorLayout.getMeasuredHeight();
			// The scroll view's parent must be a LinearLayout, or this cast throws.
			LinearLayout distance = (LinearLayout) editor.scrollView.getParent();

			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) editor.scrollView
					.getLayoutParams();
			// With chipHeight 60 and the static maxLines 3, a 250 px layout caps the scroll view
			// at 180 px, while a 120 px one wraps its content (-2).
			if (editorHeight >= editor.chipHeight
					* ReceiverEditor.maxLines) {
				linearLayoutParams.height = editor.chipHeight
						* ReceiverEditor.maxLines;
			} else {
				linearLayoutParams.height = -2;
			}

			distance.updateViewLayout(editor.scrollView,
					linearLayoutParams);

			"area width4 = ".concat(String.valueOf(editor.editorLayout.getWidth()));
			ProviderErrorHandler.reportFailure();

			break;
		}
	}
}
