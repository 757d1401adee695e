/*
 * Inserts or updates each entity it is given, matched by account and computed id, as action 0 of
 * BaseSyncCache's queue. It holds the class-wide lock so its writes never interleave with other
 * cache tasks or clearAll. It removes its queue entry when finished.
 */
package com.quadebex.database.dao;

import android.database.Cursor;
import android.net.Uri;

import com.quadebex.data.IdentifiedEntity;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

final class SimpleUpsertTask extends BackgroundTask {
    private BaseSyncCache owner;

    private SimpleUpsertTask(BaseSyncCache baseSyncCache) {
        this.owner = baseSyncCache;
    }

    SimpleUpsertTask(BaseSyncCache baseSyncCache, byte b) {
        this(baseSyncCache);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return upsertItems(objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Lets the shared queue drop the QueueEntry whose task is this one.
        BaseSyncCache.pendingQueue.removeMatching(this);
    }

    private Void upsertItems(Object... objArr) {
        synchronized (BaseSyncCache.class) {
            // Each argument is one entity; addItem queues a single one.
            for (Object obj : objArr) {
                IdentifiedEntity identifiedEntity = (IdentifiedEntity) obj;
                Uri contentUri = this.owner.getProvider().getContentUri();
                String str = "account= ?";
                String[] strArr = {"id"};
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(BaseSyncCache.andClause);
                // No parent_id condition is added here, unlike UpsertTask, so a row with the same
                // account and id is matched whatever its parent.
                sb.append("id= ?");
                String sb2 = sb.toString();
                // Uses the accountId captured when the cache was created, the same account the
                // update targets.
                Cursor safeQuery = ContentProviderHelper.safeQuery(this.owner.context, contentUri, strArr, sb2, new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId())}, null);
                // No cursor or no match inserts; a match updates the rows with that account and
                // id, using the same selection.
                if (safeQuery == null || safeQuery.getCount() == 0) {
                    ContentProviderHelper.safeInsert(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValues(identifiedEntity));
                } else if (safeQuery.moveToNext()) {
                    ContentProviderHelper.safeUpdate(this.owner.context, this.owner.getProvider().getContentUri(), this.owner.toValues(identifiedEntity), sb2, new String[]{String.valueOf(this.owner.accountId), String.valueOf(identifiedEntity.computeId())});
                }
                if (safeQuery != null) {
                    safeQuery.close();
                }
            }
        }
        return null;
    }
}
