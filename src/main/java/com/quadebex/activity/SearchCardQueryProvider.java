/*
 * Runs the contact search behind a filtered cursor adapter. Each query string becomes a LIKE
 * search over the card task items of the current account, narrowed by the adapter's group
 * settings. Each card appears once, represented by its lowest-id matching item, and rows come back
 * ordered by name.
 */
package com.quadebex.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;

import com.quadebex.account.AccountManager;

/**
 * 搜索联系人，搜索数据库，找到匹配的联系人
 */
final class SearchCardQueryProvider implements FilterQueryProvider {
    private ContactCursorAdapter cursorAdapter;

    SearchCardQueryProvider(ContactCursorAdapter adapter ) {
        this.cursorAdapter = adapter;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // The keyword is stored on the adapter even when the query is empty.
        cursorAdapter.keyword = constraint.toString();

        // An empty single-column cursor, returned as-is for an empty query.
        Cursor result = new MatrixCursor(new String[]{"_id"}, 1);
        SQLiteDatabase db = null;
        String condition = null;
        // 如果查询字符串为空串，返回一个空cursor
        boolean isFilterString = TextUtils.isEmpty(constraint.toString());

        if (isFilterString) {
            return result;
        }

        try {
            SearchCardActivity.log.debug("runQuery => %s", constraint.toString());
            db = cursorAdapter.context
                    .openOrCreateDatabase("quadebex.db", 0, null);
            int currentAccountId = AccountManager.getInstance(
                    cursorAdapter.context).getAccountId();
            // The account filter is prefixed to both the inner item search and the outer card
            // filter.
            String where = String.format("account = %d AND ", currentAccountId);
            // Group id 0 or -1003 searches all cards; any other id narrows the search by
            // membership in that group.
            long groupId = cursorAdapter.sourceId;
            String projection = " _id, task_id, task_type, read, name, image_url, content, sub_content, type, error_desc, remind, auditing ";
            // 关键字作为查询参数绑定
            String likeArg = "%" + constraint.toString() + "%";

            if (groupId != 0L
                    && groupId != -1003L) {
                // showDisplayName true keeps the cards in the group, and false keeps the cards
                // outside it.
                if (cursorAdapter.showDisplayName) {
                    // 只搜索当前分组中的名片
                    condition = String.format("SELECT %s FROM card_task JOIN (    SELECT task_id, type, content, sub_content FROM card_task_item     JOIN (        SELECT min(_id) AS min_id FROM card_task_item         WHERE %s (content LIKE ? OR sub_content LIKE ?)         GROUP BY task_id)     ON card_task_item._id = min_id) ON card_task.id = task_id WHERE %s (status = 1 AND task_id IN (SELECT DISTINCT task_id FROM group_task WHERE group_id=%d)) ORDER BY name",
                            projection, where, where, groupId);
                } else {
                    // 只搜索不在当前分组中的名片
                    condition = String.format("SELECT %s FROM card_task JOIN (    SELECT task_id, type, content, sub_content FROM card_task_item     JOIN (        SELECT min(_id) AS min_id FROM card_task_item         WHERE %s (content LIKE ? OR sub_content LIKE ?)         GROUP BY task_id)     ON card_task_item._id = min_id) ON card_task.id = task_id WHERE %s (status = 1 AND task_id NOT IN (SELECT DISTINCT task_id FROM group_task WHERE group_id=%d)) ORDER BY name",
                            projection, where, where, groupId);
                }
            } else {
                condition = String.format("SELECT %s FROM card_task JOIN (    SELECT task_id, type, content, sub_content FROM card_task_item     JOIN (        SELECT min(_id) AS min_id FROM card_task_item         WHERE %s (content LIKE ? OR sub_content LIKE ?)         GROUP BY task_id)     ON card_task_item._id = min_id) ON card_task.id = task_id WHERE %s (status = 1) ORDER BY name",
                        projection, where, where);
            }
            // Query li becomes %li%, bound to both LIKE placeholders, while the account and group
            // ids are formatted into the SQL text.
            result = db.rawQuery(condition, new String[]{likeArg, likeArg});
            SearchCardActivity.log.debug("query result count: %d", result.getCount());
            return result;
        } catch (SQLiteException exception) {
            SearchCardActivity.log.debug("query exception: %s", exception.toString());
            // A SQLite error yields null instead of a cursor.
            return null;
        } finally {
            // The database stays open when rawQuery succeeded, because the returned cursor still
            // reads from it. It is closed only while result is still the placeholder, that is,
            // after a failure.
            if (db != null && result instanceof MatrixCursor) {
                db.close();
            }
        }
    }
}
