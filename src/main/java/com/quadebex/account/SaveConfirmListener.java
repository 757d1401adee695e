/*
 * Answers the one-time avatar prompt from ContactSaver.saveContacts by storing the choice, then
 * starting the save with the captured cards and callback.
 */
package com.quadebex.account;

import android.content.Context;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.List;

final class SaveConfirmListener implements ConfirmListener {
    private ContactSaver owner;
    private Context context;
    private List contacts;

    /**
     * Either answer starts the save; ret becomes the preference that shouldSaveAvatar reads for
     * category 1 cards.
     */
    @Override
    public final void onConfirm(boolean ret) {
        AppPreferences.setUserBoolean(context, PrefKey.SAVE_PAPER_CARD_AVATAR, ret);
        owner.startSave(context, contacts, callback);
    }

    private SaveCallback callback;

    SaveConfirmListener(ContactSaver saver,
            Context context, List contacts, SaveCallback callback) {
        owner = saver;
        this.context = context;
        this.contacts = contacts;
        this.callback = callback;
    }
}
