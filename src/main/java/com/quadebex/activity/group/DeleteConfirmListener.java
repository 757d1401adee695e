/*
 * On a positive confirm, asks the server to delete the held cards by id, with the fragment
 * receiving the HTTP callbacks that remove them from the list.
 */
package com.quadebex.activity.group;

import android.content.Context;

import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.ArrayList;

final class DeleteConfirmListener implements ConfirmListener {
	
	private ArrayList<Card> cards;
	private CardListFragment fragment;

	DeleteConfirmListener(CardListFragment fragment,
			ArrayList<Card> cards) {
		this.fragment = fragment;
		this.cards = cards;
	}

    @Override
    public void onConfirm(boolean isPositive) {
        if (isPositive) {
            HttpClient.getInstance((Context) fragment.activity).deleteCardList(Card.extractIds(cards), fragment);
        }
    }
}
