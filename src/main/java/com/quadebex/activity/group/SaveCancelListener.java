package com.quadebex.activity.group;

import android.content.DialogInterface;

import com.quadebex.account.ContactSaver;
import com.quadebex.activity.BaseFragmentActivity;

/**
 * Cancelling the progress dialog asks the shared ContactSaver to stop the running batch. Touches
 * outside the dialog do not cancel it. The owner is either CardListFragment or CardDragController;
 * its activity is read at cancel time.
 */
final class SaveCancelListener implements DialogInterface.OnCancelListener {
	
	private CardListFragment fragment;
	private CardDragController controller;

	SaveCancelListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	SaveCancelListener(CardDragController controller) {
		this.controller = controller;
	}

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseFragmentActivity activity = fragment != null ? fragment.activity : controller.activity;
        if (ContactSaver.getInstance(activity).cancelSave()) {
            activity.getWindow().getDecorView().setKeepScreenOn(false);
        }
    }
}
