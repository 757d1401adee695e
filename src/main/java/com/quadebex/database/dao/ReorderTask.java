/*
 * Rewrites a cache's rows to follow a list's order, one row per position, for the cache's account
 * and, when set, its parent. It runs as action 1 of BaseSyncCache's queue, holds the class-wide
 * lock for the whole pass and removes its queue entry when done. Rows are matched by sort_order
 * rather than by id, so the entity at position i replaces whatever row held position i.
 */
package com.quadebex.database.dao;

import android.database.Cursor;
import android.net.Uri;

import com.quadebex.data.IdentifiedEntity;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;

final class ReorderTask extends BackgroundTask {
    private BaseSyncCache owner;

    private ReorderTask(BaseSyncCache baseSyncCache) {
        this.owner = baseSyncCache;
    }

    ReorderTask(BaseSyncCache baseSyncCache, byte b) {
        this(baseSyncCache);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return reorderItems(objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Hands this task to the shared queue so that the QueueEntry which started it, matched by
        // identity, can be removed.
        BaseSyncCache.pendingQueue.removeMatching(this);
    }

    // Stores the list by position and drops rows past its end
    private Void reorderItems(Object... objArr) {
        synchronized (BaseSyncCache.class) {
            // Any exception ends the pass where it occurred and skips the trailing delete. The
            // exception is not reported, and the lock is still released.
            try {
                // The single argument is the list copied by addItems.
                ArrayList arrayList = (ArrayList) objArr[0];
                Uri contentUri = this.owner.getProvider().getContentUri();
                BaseSyncCache.getDefaultSortValue();
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    IdentifiedEntity identifiedEntity = (IdentifiedEntity) arrayList.get(i);
                    String str = "account = ?";
                    String[] strArr = {"id"};
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(BaseSyncCache.andClause);
                    sb.append("sort_order");
                    sb.append("= ?");
                    // The selection is account and sort_order, plus parent_id when a parent is
                    // set, and the argument arrays below follow that order.
                    String sb2 = sb.toString();
                    if (this.owner.parentId != -1) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(sb2);
                        sb3.append(BaseSyncCache.andClause);
                        sb3.append("parent_id");
                        sb3.append(" = ?");
                        sb2 = sb3.toString();
                    }
                    Cursor safeQuery = ContentProviderHelper.safeQuery(this.owner.context, contentUri, strArr, sb2, this.owner.parentId != -1 ? new String[]{String.valueOf(this.owner.accountId), String.valueOf(i), String.valueOf(this.owner.parentId)} : new String[]{String.valueOf(this.owner.accountId), String.valueOf(i)}, null);
                    // With no row at this position, the entity is inserted; otherwise that row is
                    // updated. Either way it is stored with sort_order set to the position, so the
                    // item at index 2 stores 2.
                    if (safeQuery == null || safeQuery.getCount() == 0) {
                        ContentProviderHelper.safeInsert(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValuesWithOrder(identifiedEntity, i));
                    } else if (safeQuery.moveToNext()) {
                        ContentProviderHelper.safeUpdate(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValuesWithOrder(identifiedEntity, i), sb2, this.owner.parentId != -1 ? new String[]{String.valueOf(this.owner.accountId), String.valueOf(i), String.valueOf(this.owner.parentId)} : new String[]{String.valueOf(this.owner.accountId), String.valueOf(i)});
                    }
                    if (safeQuery != null) {
                        safeQuery.close();
                    }
                }
                String str2 = "account = ?";
                StringBuilder sb4 = new StringBuilder();
                sb4.append(str2);
                sb4.append(BaseSyncCache.andClause);
                sb4.append("sort_order");
                sb4.append(">=  ? ");
                String sb5 = sb4.toString();
                if (this.owner.parentId != -1) {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(sb5);
                    sb6.append(" AND parent_id = ?");
                    sb5 = sb6.toString();
                }
                // Deletes rows from position size upward. A 3-item list replacing 5 stored rows
                // keeps positions 0 to 2 and deletes 3 and 4. An empty list deletes every row of
                // the account, or of the parent.
                ContentProviderHelper.safeDelete(this.owner.context, contentUri, sb5, this.owner.parentId != -1 ? new String[]{String.valueOf(this.owner.accountId), String.valueOf(size), String.valueOf(this.owner.parentId)} : new String[]{String.valueOf(this.owner.accountId), String.valueOf(size)});
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
