/*
 * Finishes the refresh started by CardCache.attachListener. It installs the loaded cards, binds
 * both collections to their tables, reads the two stored timestamps, notifies the current listener
 * and only then marks the cache loaded.
 */
package com.quadebex.account;

import com.net.queue.RequestError;
import com.net.queue.ResponseListener;
import com.quadebex.data.CardCollection;
import com.quadebex.database.dao.AccountStore;

import java.util.ArrayList;
import java.util.List;

final class LoadCallback
	implements ResponseListener {

	private CardCache owner;

	LoadCallback(CardCache cardcache) {
		this.owner = cardcache;
	}

	@Override
	public final void onComplete(Object obj, RequestError requesterror) {
		// The error argument isn't examined; obj must be a list of cards.
		List list = (List)obj;
		owner.allCards = new CardCollection((ArrayList)list);
		owner.allCards.setSource(owner.cardTable);
		owner.failedCards = new CardCollection(null, owner.failTable);
		AccountStore accountstore = new AccountStore(owner.context);
		owner.cardListTimestamp = accountstore.queryIdByName("cardlist_timestamp");
		owner.failCardListTimestamp = accountstore.queryIdByName("failcardlist_timestamp");
		// The listener read here is whichever is attached now, so one detached during loading gets
		// no call.
		if (owner.listener != null) {
			owner.listener.onCardListChanged();
		}
		owner.loaded = true;
	}
}
