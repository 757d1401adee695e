package com.quadebex.activity;

import android.view.View;

import com.quadebex.data.Card;

import java.util.ArrayList;

/**
 * The multi-select delete button: asks to confirm deleting the selected cards.
 */
final class CardGroupArrangeClickListener implements View.OnClickListener {
    private CardGroupActivity activity;

    CardGroupArrangeClickListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<Card> selected = activity.cardAdapter.getSelectedCards();
        if (selected.size() > 0) {
            activity.listController.confirmDelete(selected);
        }
    }
}
