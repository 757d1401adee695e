package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

import com.quadebex.data.Card;

import java.util.List;

/**
 * The multi-select set_group button: opens the group picker for the selected cards. needRefresh
 * makes the next onResume rebind the sidebar and leave multi-select.
 */
final class CardGroupExportClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupExportClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<Card> selected = activity.cardAdapter.getSelectedCards();
        if (selected.size() > 0) {
            long[] ids = new long[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                ids[i] = selected.get(i).computeId();
            }
            activity.needRefresh = true;
            Intent intent = new Intent(activity.context, SelectGroupsActivity.class);
            intent.putExtra("card_ids", ids);
            activity.startActivity(intent);
        }
    }
}
