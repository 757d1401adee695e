package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

import com.quadebex.data.Card;

import java.util.List;

/**
 * Opens the search in the current group. In multi-select mode the search can select too: it gets
 * the selected ids and returns them under request code 120.
 */
final class CardGroupSearchClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupSearchClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, SearchCardActivity.class);
        intent.putExtra("group_id", activity.groupId);
        if (activity.cardAdapter != null && activity.cardAdapter.isSelectionMode()) {
            List<Card> selected = activity.cardAdapter.getSelectedCards();
            long[] ids = new long[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                ids[i] = selected.get(i).getRecordId();
            }
            intent.putExtra("selectable", true);
            intent.putExtra("selected", ids);
            activity.startActivityForResult(intent, 120);
        } else {
            activity.startActivity(intent);
        }
    }
}
