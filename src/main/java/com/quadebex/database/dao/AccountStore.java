/*
 * Reads and writes the current account's row in the account table through the content provider
 * helper. The account id comes from AccountManager on every call, so each query and update targets
 * whichever account is current at that moment. Field updates are handed to FieldUpdateTask to run
 * off the calling thread. Name lookup, insertion and renaming run synchronously on the caller's
 * thread.
 */
package com.quadebex.database.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.account.AccountManager;
import com.quadebex.database.provider.AccountTable;
import com.quadebex.database.provider.ProviderTable;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

public final class AccountStore {
    Context context = null;
    ProviderTable provider;

    public AccountStore(Context context2) {
        this.context = context2;
        this.provider = new AccountTable();
    }

    /**
     * Not cached, so a change of current account is seen by the next call.
     */
    final long getAccountId() {
        return AccountManager.getInstance(this.context).getAccountId();
    }

    // Reads the given column of the current account row, 0 if there is none.
    public final long queryIdByName(String str) {
        // The account id is concatenated into the selection, and only the first returned row is
        // read.
        Cursor safeQuery = ContentProviderHelper.safeQuery(this.context, this.provider.getContentUri(), new String[]{str}, "_id = " + getAccountId(), null, null);
        long j = 0;
        if (safeQuery != null) {
            if (safeQuery.moveToNext()) {
                j = safeQuery.getLong(0);
            }
            safeQuery.close();
        }
        return j;
    }

    public final void updateAccountField(String str, long j) {
        // Wraps the column name and value, then runs a FieldUpdateTask with them as its single
        // argument, so this method returns before the write happens.
        FieldUpdate fieldUpdate = new FieldUpdate(this, str, j);
        BackgroundTask fieldUpdateTask = new FieldUpdateTask(this, (byte) 0);
        fieldUpdateTask.execute(new FieldUpdate[]{fieldUpdate});
    }

    /** The id of the account row with this name; a row is inserted if there is none. */
    public final int findOrInsert(String name) {
        // Matches with a selection argument rather than concatenation. If several rows share the
        // name, the first row's id is used.
        Cursor safeQuery = ContentProviderHelper.safeQuery(this.context, this.provider.getContentUri(), new String[]{"_id"}, "account_name = ?", new String[]{name}, null);
        int id = -1;
        if (safeQuery != null) {
            if (safeQuery.moveToNext()) {
                id = safeQuery.getInt(0);
            }
            safeQuery.close();
        }
        if (id == -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account_name", name);
            contentValues.put("name", name);
            // The new row gets both account_name and name set to the given value. Its id is parsed
            // from the returned Uri and narrowed to int.
            id = (int) ContentUris.parseId(ContentProviderHelper.safeInsert(this.context, this.provider.getContentUri(), contentValues));
        }
        return id;
    }

    public final void updateAccountName(String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("account_name", str);
        contentValues.put("name", str);
        // Sets both columns, as findOrInsert does on insert, on the row whose _id equals the
        // current account id.
        ContentProviderHelper.safeUpdate(this.context, this.provider.getContentUri(), contentValues, "_id=" + getAccountId(), null);
    }
}
