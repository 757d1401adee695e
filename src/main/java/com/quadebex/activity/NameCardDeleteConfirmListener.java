/*
 * Deletes the card shown in NameCardInfoActivity once the user confirms the delete dialog.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

final class NameCardDeleteConfirmListener implements ConfirmListener {
    private NameCardInfoActivity activity;

    NameCardDeleteConfirmListener(NameCardInfoActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onConfirm(boolean ok) {
        // A declined dialog sends nothing; a confirmed one sends a one-element list holding
        // cardTaskId, with the activity as callback.
        if (ok) {
            List<Long> ids = new ArrayList<>();
            ids.add(Long.valueOf(this.activity.cardTaskId));
            this.activity.mRequestEngine.deleteCards(ids, this.activity);
        }
    }
}
