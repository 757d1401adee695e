/*
 * Handles the clear-all confirm dialog. On yes, it replaces the activity's pendingIds with the
 * record ids of every card in activity.cards and sends one delete request, whose result goes back
 * to the activity. On no, it does nothing.
 */
package com.quadebex.activity;

import com.quadebex.data.Card;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.List;

/**
 * 清空失败卡片 确认 listener
 */
final class ClearFailedListener implements ConfirmListener {
    
    private CardsFailedActivity activity;
    
    ClearFailedListener(CardsFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean confirm) {
        if (confirm) {
            activity.pendingIds.clear();
            
            for (Card card : (List<Card>) (activity.cards)) {
                activity.pendingIds.add(card.getRecordId());
            }
            
            activity.mRequestEngine.deleteCardList(activity.pendingIds, activity);
        }
    }
};
