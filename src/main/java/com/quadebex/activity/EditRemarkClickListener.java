/*
 * On click, reads the activity's remark field and passes the trimmed text to finishWithRemark, so
 * leading and trailing whitespace is dropped.
 */
package com.quadebex.activity;

import android.view.View;

final class EditRemarkClickListener implements View.OnClickListener {

	private EditRemarkActivity activity;

	EditRemarkClickListener(EditRemarkActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		
		String remark = activity.editText.getText().toString();
		activity.finishWithRemark(remark.trim());
	}
}
