/*
 * Opens SearchCardActivity with the group id, the current selection and fixed selectable and
 * in_group flags, and expects the result under request code 100.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * {@link SelectCardsToGroupActivity}的搜索按钮点击回调
 */
final class SearchCardClickListener implements View.OnClickListener {
    private SelectCardsToGroupActivity activity;

    SearchCardClickListener(SelectCardsToGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent i = new Intent(activity, SearchCardActivity.class);
        i.putExtra("group_id", activity.groupId);
        // Unboxes selectedIds into a long[] because the extra takes a primitive array; an empty
        // selection sends an empty array.
        long[] array = new long[activity.selectedIds.size()];
        for (int j = 0; j < activity.selectedIds.size(); j++) {
            array[j] = ((Long) activity.selectedIds.get(j)).longValue();
        }
        i.putExtra("selected", array);
        i.putExtra("selectable", true);
        i.putExtra("in_group", false);

        activity.startActivityForResult(i, 100);
    }
}
