/*
 * Simple confirm dialog whose OK button uses the red small background.
 */
package com.quadebex.view.dialog;

import android.content.Context;

import com.quadebex.R;

public final class RedButtonDialogBuilder extends SimpleDialogBuilder {

	public RedButtonDialogBuilder(Context context) {
		super(context);
		builder.setOkButtonStyle(R.drawable.btn_red_small_s);
	}

}
