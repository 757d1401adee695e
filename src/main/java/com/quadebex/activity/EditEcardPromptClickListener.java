/*
 * Click handler that shows a simple dialog with the edit-ecard prompt message and passes the
 * answer to EditEcardPromptCallback, which reaches the activity through this listener's activity
 * field.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.dialog.DialogFactory;

final class EditEcardPromptClickListener implements View.OnClickListener {
    final CreateMyECardActivity activity;

    EditEcardPromptClickListener(CreateMyECardActivity createMyECardActivity) {
        this.activity = createMyECardActivity;
    }

    @Override
    public final void onClick(View v) {
        DialogFactory.newSimpleDialog(activity.context).setMessageRes(R.string.edit_ecard_prompt).show(new EditEcardPromptCallback(this));
    }
}
