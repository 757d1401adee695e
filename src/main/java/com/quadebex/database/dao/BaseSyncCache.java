/*
 * Base for the tables that mirror synced entities, where each row is tagged with an account and,
 * optionally, a parent id. Subclasses supply the column list, the row-to-entity reader and the
 * entity-to-values writer, and this class builds the shared values and the filtered query.
 * addItem, addItems and updateItems do not write directly: they put a QueueEntry on the shared
 * static queue, and that entry later asks createTask for a SimpleUpsertTask, ReorderTask or
 * UpsertTask. Those tasks and clearAll all lock on BaseSyncCache.class, so writes from every cache
 * run one at a time.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadebex.account.AccountManager;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.data.TaskQueue;
import com.quadebex.database.provider.ProviderTable;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSyncCache {
    /**
     * Shared by the task classes to join selection terms.
     */
    public static String andClause = " AND ";
    /**
     * One queue for every cache instance; clearQueue resets it.
     */
    public static TaskQueue pendingQueue = new TaskQueue(3);
    /**
     * Captured once in the constructor, so this instance keeps writing and querying under that
     * account even after the current account changes.
     */
    protected int accountId = -1;
    ArrayList pendingItems = new ArrayList();
    /**
     * -1 means no parent: query, baseValues and the tasks then leave parent_id out of selections
     * and values.
     */
    long parentId = -1;
    /**
     * When empty or null, query replaces it with "sort_order".
     */
    String sortOrder;
    ProviderTable provider;
    Context context = null;

    abstract IdentifiedEntity fromCursor(Cursor cursor);

    abstract String[] getColumns();

    abstract ContentValues toValues(IdentifiedEntity identifiedEntity);

    public BaseSyncCache(Context context2) {
        new CacheFlushHandler(this);
        this.context = context2;
        this.accountId = getAccountId();
        StringBuilder sb = new StringBuilder("account = ");
        sb.append(getAccountId());
    }

    final int getAccountId() {
        return AccountManager.getInstance(this.context).getAccountId();
    }

    public final void setParentId(long j) {
        this.parentId = j;
    }

    static int getDefaultSortValue() {
        return 0;
    }

    final ProviderTable getProvider() {
        return this.provider;
    }

    /**
     * Appends sort_order after the subclass columns, so the cursor indexes used by fromCursor keep
     * matching getColumns. For CardCache's 23 columns, sort_order lands at index 23.
     */
    private String[] getColumnsWithSortOrder() {
        String[] columns = getColumns();
        String[] strArr = new String[(columns.length + 1)];
        for (int i = 0; i < columns.length; i++) {
            strArr[i] = columns[i];
        }
        strArr[columns.length] = "sort_order";
        return strArr;
    }

    /**
     * Starts every row's values with the captured account, cursor_id from the stored id and id
     * from computeId. Subclasses may overwrite id afterwards, as the card caches do with the
     * record id.
     */
    final ContentValues baseValues(IdentifiedEntity identifiedEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("account", Integer.valueOf(this.accountId));
        contentValues.put("cursor_id", Long.valueOf(identifiedEntity.getStoredId()));
        contentValues.put("id", Long.valueOf(identifiedEntity.computeId()));
        if (this.parentId != -1) {
            contentValues.put("parent_id", Long.valueOf(this.parentId));
        }
        return contentValues;
    }

    /**
     * Used by ReorderTask to store the list position in sort_order.
     */
    public final ContentValues toValuesWithOrder(IdentifiedEntity identifiedEntity, int i) {
        ContentValues values = toValues(identifiedEntity);
        values.put("sort_order", Integer.valueOf(i));
        return values;
    }

    public ArrayList query() {
        String str;
        if (TextUtils.isEmpty(this.sortOrder)) {
            this.sortOrder = "sort_order";
        }
        ArrayList arrayList = new ArrayList();
        if (this.parentId != -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("account = ?");
            sb.append(andClause);
            sb.append("parent_id = ?");
            str = sb.toString();
        } else {
            str = "account = ?";
        }
        // Selection arguments follow the placeholder order: account first, then parent id when one
        // is set.
        Cursor safeQuery = ContentProviderHelper.safeQuery(this.context, this.provider.getContentUri(), getColumnsWithSortOrder(), str, this.parentId != -1 ? new String[]{String.valueOf(this.accountId), String.valueOf(this.parentId)} : new String[]{String.valueOf(this.accountId)}, this.sortOrder);
        if (safeQuery != null) {
            while (safeQuery.moveToNext()) {
                IdentifiedEntity fromCursor = fromCursor(safeQuery);
                // Rows the subclass reader turns into null are dropped, and a null cursor gives an
                // empty list.
                if (fromCursor != null) {
                    arrayList.add(fromCursor);
                }
            }
            safeQuery.close();
        }
        return arrayList;
    }

    public final BackgroundTask createTask(int i) {
        BackgroundTask backgroundTask = null;
        // Action codes come from QueueEntry: 0 is a single-entity upsert, 1 a reorder of a list
        // and 2 a list upsert. Any other value returns null.
        switch (i) {
            case 0:
                backgroundTask = new SimpleUpsertTask(this, (byte) 0);
                break;
            case 1:
                backgroundTask = new ReorderTask(this, (byte) 0);
                break;
            case 2:
                backgroundTask = new UpsertTask(this, (byte) 0);
                break;
        }
        return backgroundTask;
    }

    public final void addItem(IdentifiedEntity identifiedEntity) {
        if (identifiedEntity != null) {
            pendingQueue.add(new QueueEntry(this, identifiedEntity, 0));
        }
    }

    public final void addItems(List list) {
        ArrayList arrayList = new ArrayList();
        // The list is copied, so later changes by the caller do not alter the queued payload.
        arrayList.addAll(list);
        pendingQueue.add(new QueueEntry(this, arrayList, 1));
    }

    public final void clearAll() {
        synchronized (BaseSyncCache.class) {
            // A null selection deletes every row in this table, for all accounts.
            ContentProviderHelper.safeDelete(this.context, this.provider.getContentUri(), null, null);
        }
    }

    public void updateItems(List list) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        // Same copy as in addItems, queued as action 2, which becomes an UpsertTask.
        pendingQueue.add(new QueueEntry(this, arrayList, 2));
    }

    public static final void clearQueue() {
        if (pendingQueue != null) {
            TaskQueue taskQueue = pendingQueue;
            // Empties the task list and resets the started count. Tasks already executing are not
            // cancelled here.
            taskQueue.tasks.clear();
            taskQueue.started = 0;
        }
    }
}
