package com.quadebex.account;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.net.queue.ResponseListener;
import com.quadebex.database.provider.GroupTaskTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a group membership change to the group task table: every card joins the added groups
 * and leaves the removed ones.
 */
final class RecordSync extends BatchTask {
    private Context context;
    private List cardIds;
    private List addGroupIds;
    private List removeGroupIds;

    public RecordSync(Context context, List cardIds, List addGroupIds, List removeGroupIds,
            ResponseListener listener) {
        super(listener);
        this.context = context;
        this.cardIds = cardIds;
        this.addGroupIds = addGroupIds;
        this.removeGroupIds = removeGroupIds;
    }

    @Override
    protected final Object perform() {
        int accountId = AccountManager.getInstance(this.context).getAccountId();
        GroupTaskTable table = new GroupTaskTable();
        ArrayList operations = new ArrayList();
        List groups = new ArrayList();
        if (addGroupIds != null) {
            groups.addAll(addGroupIds);
        }
        if (removeGroupIds != null) {
            groups.addAll(removeGroupIds);
        }
        for (Iterator cards = cardIds.iterator(); cards.hasNext();) {
            String taskId = String.valueOf(cards.next());
            // Old rows go first, so an added card is never listed twice in a group.
            for (Iterator it = groups.iterator(); it.hasNext();) {
                operations.add(ContentProviderOperation.newDelete(table.getContentUri())
                        .withSelection("account = ? AND group_id = ? AND task_id = ?",
                                new String[] { String.valueOf(accountId), String.valueOf(it.next()), taskId })
                        .build());
            }
            if (addGroupIds != null) {
                for (Iterator it = addGroupIds.iterator(); it.hasNext();) {
                    ContentValues values = new ContentValues();
                    values.put("account", (long) accountId);
                    values.put("group_id", Long.valueOf(String.valueOf(it.next())));
                    values.put("task_id", Long.valueOf(taskId));
                    operations.add(ContentProviderOperation.newInsert(table.getContentUri())
                            .withValues(values).build());
                }
            }
        }
        applyInBatches(this.context, operations);
        return true;
    }
}
