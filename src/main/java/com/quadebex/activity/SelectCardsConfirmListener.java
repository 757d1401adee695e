/*
 * On confirm, sends the selected card ids to the request engine to be added to this one group.
 * When nothing is selected it just closes the screen.
 */
package com.quadebex.activity;

import android.view.View;

import java.util.List;

/**
 * {@link SelectCardsToGroupActivity}的确认按钮点击回调
 */
final class SelectCardsConfirmListener implements View.OnClickListener {
    private SelectCardsToGroupActivity activity;

    SelectCardsConfirmListener(SelectCardsToGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
       final List selectedCardIds = activity.selectedIds;
        if (selectedCardIds.size() > 0) {
            // Wraps the single group id in an array, since addCardsToGroups takes several groups;
            // its second argument is null.
            Long[] groupIds = new Long[] {activity.groupId};
            activity.mRequestEngine.addCardsToGroups(groupIds, null, selectedCardIds, activity);
        } else {
            activity.finish();
        }
    }
}
