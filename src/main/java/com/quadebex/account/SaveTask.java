package com.quadebex.account;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.Data;

import com.quadebex.data.Card;
import com.quadebex.tools.Cipher;

import java.util.List;

/**
 * One save run of ContactSaver: each card is added to the phone-book contact that an earlier save
 * marked with its id, or saved as a new contact. Progress counts the cards done.
 */
final class SaveTask extends AsyncTask<Void, Integer, Void> {
    private final ContactSaver saver;
    private final List<Card> cards;
    private final SaveCallback callback;

    SaveTask(ContactSaver saver, List<Card> cards, SaveCallback callback) {
        this.saver = saver;
        this.cards = cards;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 0; i < cards.size() && !isCancelled(); i++) {
            Card card = cards.get(i);
            long rawContactId = findSavedContact(card);
            if (rawContactId > 0) {
                saver.appendToRawContact(rawContactId, card);
            } else {
                saver.insertNewContact(card, false);
            }
            publishProgress(i + 1);
        }
        return null;
    }

    // The raw contact holding the marker row that insertNewContact writes for this card, or 0.
    private long findSavedContact(Card card) {
        String marker = Cipher.encrypt(String.valueOf(card.getContact().getParentId()));
        Cursor cursor = saver.context.getContentResolver().query(Data.CONTENT_URI,
                new String[] { Data.RAW_CONTACT_ID }, Data.MIMETYPE + " = ? AND " + Data.DATA1 + " = ?",
                new String[] { "com.quadebex.save/quadebex", marker }, null);
        long rawContactId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rawContactId = cursor.getLong(0);
            }
            cursor.close();
        }
        return rawContactId;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
