/*
 * Opens FailNameCardActivity for one failed card, passing its record id as "activity_extra" and
 * starting it from the adapter's activity.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.FailNameCardActivity;
import com.quadebex.data.Card;

final class FailedCardClickListener implements View.OnClickListener {
    private CardsFailedAdapter adapter;
	private Card card;

	FailedCardClickListener(CardsFailedAdapter owner, Card card) {
        this.adapter = owner;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(adapter.activity, FailNameCardActivity.class);
        i.putExtra("activity_extra", card.getRecordId());
        // Request code 100 is what the activity receives back in onActivityResult.
        adapter.activity.startActivityForResult(i, 100);
    }
}
