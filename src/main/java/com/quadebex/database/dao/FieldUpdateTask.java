/*
 * Applies column updates to the current account's row in the background. For each FieldUpdate it
 * first checks that a row with the current account id exists, then writes that single column. The
 * account id is read again for each update, so every write goes to the account that is current at
 * that moment.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

final class FieldUpdateTask extends BackgroundTask {
    private AccountStore store;

    private FieldUpdateTask(AccountStore accountStore) {
        this.store = accountStore;
    }

    FieldUpdateTask(AccountStore accountStore, byte b) {
        this(accountStore);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        FieldUpdate[] fieldUpdateArr = (FieldUpdate[]) objArr;
        int length = fieldUpdateArr.length;
        int i = 0;
        while (i < length) {
            FieldUpdate fieldUpdate = fieldUpdateArr[i];
            Cursor safeQuery = ContentProviderHelper.safeQuery(this.store.context, this.store.provider.getContentUri(), new String[]{"_id"}, "_id=" + this.store.getAccountId(), null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put(fieldUpdate.name, Long.valueOf(fieldUpdate.value));
            // No account row: stop updating
            if (safeQuery == null || safeQuery.getCount() == 0) {
                if (safeQuery != null) {
                    safeQuery.close();
                }
                // Returning here also skips every later update in the array.
                return null;
            }
            // The cursor only tests that the row exists; the write itself uses its own selection
            // on the same id.
            if (safeQuery.moveToNext()) {
                ContentProviderHelper.safeUpdate(this.store.context, this.store.provider.getContentUri(), contentValues, "_id=" + this.store.getAccountId(), null);
            }
            if (safeQuery != null) {
                safeQuery.close();
            }
            i++;
        }
        return null;
    }
}
