/*
 * Answers the long-save warning shown for 50 or more cards: a positive answer starts the bulk save
 * of the held cards, and a negative one does nothing.
 */
package com.quadebex.activity.group;

import com.quadebex.data.Card;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.view.dialog.ConfirmListener;

import java.util.List;

final class SaveConfirmListener implements ConfirmListener {
	
	private List<Card> cards;
	private ContactFieldCache saver;
	private CardListFragment fragment;

	SaveConfirmListener(CardListFragment fragment,
			ContactFieldCache saver, List<Card> cards) {
		this.fragment = fragment;
		this.saver = saver;
		this.cards = cards;
	}

	@Override
	public final void onConfirm(boolean isPositive) {
        if (isPositive) {
            fragment.saveCards(cards);
        }
    }
}
