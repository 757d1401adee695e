/*
 * Inserts or updates each entity of a list, matched by account and computed id and, when the cache
 * has a parent, by parent id as well. It runs under the class-wide lock as action 2 of
 * BaseSyncCache's queue, which updateItems uses, and removes its queue entry when finished. Unlike
 * ReorderTask, it deletes nothing, so rows missing from the list stay, and the subclass values it
 * writes carry no sort_order.
 */
package com.quadebex.database.dao;

import android.database.Cursor;
import android.net.Uri;

import com.quadebex.data.IdentifiedEntity;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;

final class UpsertTask extends BackgroundTask {
    private BaseSyncCache owner;

    private UpsertTask(BaseSyncCache baseSyncCache) {
        this.owner = baseSyncCache;
    }

    UpsertTask(BaseSyncCache baseSyncCache, byte b) {
        this(baseSyncCache);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return upsertItems(objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Removal from the shared queue is matched by task identity.
        BaseSyncCache.pendingQueue.removeMatching(this);
    }

    private Void upsertItems(Object... objArr) {
        synchronized (BaseSyncCache.class) {
            // The single argument is the list copied by updateItems.
            ArrayList arrayList = (ArrayList) objArr[0];
            Uri contentUri = this.owner.getProvider().getContentUri();
            int i = 0;
            while (i < arrayList.size()) {
                IdentifiedEntity identifiedEntity = (IdentifiedEntity) arrayList.get(i);
                String str = "account = ? AND id= ?";
                String[] strArr = {"id"};
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(" AND parent_id = ?");
                // The parent clause is built on every pass but used only when parentId is not -1.
                String sb2 = this.owner.parentId != -1 ? sb.toString() : str;
                // Arguments follow the placeholders: account, computed id, then parent id when one
                // is set.
                Cursor safeQuery = ContentProviderHelper.safeQuery(this.owner.context, contentUri, strArr, sb2, this.owner.parentId != -1 ? new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId()), String.valueOf(this.owner.parentId)} : new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId())}, null);
                // A missing row is inserted. Otherwise the matching rows are updated with the same
                // selection, so an entity already stored gets values such as cursor_id refreshed.
                if (safeQuery == null || safeQuery.getCount() == 0) {
                    ContentProviderHelper.safeInsert(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValues(identifiedEntity));
                } else if (safeQuery.moveToNext()) {
                    ContentProviderHelper.safeUpdate(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValues(identifiedEntity), sb2, this.owner.parentId != -1 ? new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId()), String.valueOf(this.owner.parentId)} : new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId())});
                }
                if (safeQuery != null) {
                    safeQuery.close();
                }
                i++;
            }
        }
        return null;
    }
}
