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
		DialogFactory.newRedButtonDialog(activity.context).setMessage(R.string.edit_ecard_prompt)
				.setOnConfirmListener(new ProfileEditLauncher(this));
	}
}
