/*
 * Sets the read column of card task rows in bulk: rows whose ids are in the first list get "0",
 * and rows in the second list get "1". Each list is skipped when null or empty, and the two
 * updates run synchronously one after the other.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.quadebex.database.provider.CardTaskTable;
import com.quadebex.database.provider.ProviderTable;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;

public final class ReadStatusUpdater {
    private Context context;
    private ProviderTable provider;

    public ReadStatusUpdater(Context context2) {
        this.context = context2;
        this.provider = new CardTaskTable();
    }

    public final void markRead(ArrayList arrayList, ArrayList arrayList2) {
        if (arrayList != null && arrayList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("read", "0");
            // The where clause is "id" followed by BaseDao.inClause's result, with no account
            // condition.
            ContentProviderHelper.safeUpdate(this.context, this.provider.getContentUri(), contentValues, "id" + BaseDao.inClause(arrayList), null);
        }
        if (arrayList2 != null && arrayList2.size() > 0) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("read", "1");
            ContentProviderHelper.safeUpdate(this.context, this.provider.getContentUri(), contentValues2, "id" + BaseDao.inClause(arrayList2), null);
        }
    }
}
