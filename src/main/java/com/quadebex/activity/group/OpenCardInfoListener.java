/*
 * Opens the detail screen for the card bound to a row, passing its record id under "card_task_id"
 * and starting it from the adapter's context.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.NameCardInfoActivity;
import com.quadebex.data.Card;

final class OpenCardInfoListener implements View.OnClickListener {
	
	private CardAdapter adapter;
	private Card card;

	OpenCardInfoListener(CardAdapter adapter, Card card) {
		this.adapter = adapter;
		this.card = card;
	}
    
	 @Override
	 public final void onClick(View v) {
	        Intent intent = new Intent(adapter.context, NameCardInfoActivity.class);
	        intent.putExtra("card_task_id", card.getRecordId());
	        adapter.context.startActivity(intent);
	    }
}
