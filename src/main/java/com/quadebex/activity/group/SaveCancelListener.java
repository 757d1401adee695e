package com.quadebex.activity.group;

import android.content.DialogInterface;

import com.quadebex.account.ContactSaver;

final class SaveCancelListener implements DialogInterface.OnCancelListener {
	
	private CardListFragment fragment;

	SaveCancelListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * Cancelling the progress dialog asks the shared ContactSaver to stop the running batch.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (ContactSaver.getInstance(fragment.activity).cancelSave()) {
            fragment.activity.getWindow().getDecorView().setKeepScreenOn(true);
        }
    }
}
