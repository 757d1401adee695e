/*
 * Drives the progress dialog for a bulk save from ContactSaver's callbacks, then clears
 * keep-screen-on and reports how many cards were saved.
 */
package com.quadebex.activity.group;

import android.app.ProgressDialog;

import com.quadebex.R;
import com.quadebex.account.SaveCallback;
import com.quadebex.data.Card;
import com.quadebex.view.Toasts;

import java.util.List;

final class SaveProgressListener implements SaveCallback {
	
	private List<Card> cards;
	private ProgressDialog pd;
	private CardListFragment fragment;

	SaveProgressListener(CardListFragment fragment,
			ProgressDialog pd, List<Card> cards) {
		this.fragment = fragment;
		this.pd = pd;
		this.cards = cards;
	}

    @Override
    public void onProgress(int index) {
        // The bar's maximum was set to the card count, so the index moves it toward that count.
        pd.setProgress(index);
    }

    @Override
    public void onFinished() {
        pd.dismiss();
        try {
            // the keep-screen-on flag was set on the activity's window when saving started
            fragment.activity.getWindow().getDecorView().setKeepScreenOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count shown is the size of the list handed to the save.
        Toasts.showSuccessToast(fragment.activity, String.format(fragment.activity.getString(R.string.batch_save_finish), cards.size()));
    }
}
