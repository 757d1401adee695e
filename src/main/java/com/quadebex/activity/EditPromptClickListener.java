/*
 * Handles a click by showing a red-button dialog with the edit-card prompt message, and passes a
 * ProfileEditLauncher built around this listener to the dialog's show call.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.dialog.DialogFactory;

final class EditPromptClickListener implements View.OnClickListener {

	final ExchangeHintActivity activity;

	EditPromptClickListener(ExchangeHintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialogFactory.newRedButtonDialog(activity.context).setMessageRes(R.string.edit_ecard_prompt)
				.show(new ProfileEditLauncher(this));
	}
}
