/*
 * On confirm, passes the adapter's added and removed group ids, together with the activity's card
 * ids, to updateCardGroups in one call, and the activity receives the reply.
 */
package com.quadebex.activity;

import android.view.View;

import java.util.List;

/**
 * {@link SelectGroupsActivity}的确认按钮点击回调
 */
final class SelectGroupsConfirmListener implements View.OnClickListener {
    private SelectGroupsActivity activity;

    SelectGroupsConfirmListener(SelectGroupsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        List selectedIds = activity.adapter.getAddedIds();
        List removedIds = activity.adapter.getRemovedIds();
        activity.mRequestEngine.updateCardGroups(selectedIds, removedIds, activity.cardIdList, activity);
    }
}
