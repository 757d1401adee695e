/*
 * Process-wide singleton that keeps the account's cards, failed cards and groups ("pages") in
 * memory, backed by tables for cards, failures, group-task links and groups. attachListener starts
 * an asynchronous refresh through SyncManager, and its LoadCallback replaces the collections,
 * reads the stored timestamps, notifies the listener and sets loaded. Page queries filter allCards
 * by a group's task ids, which are filled in from the group-task table only when needed. Deletions
 * remove table rows before dropping entries from both in-memory collections. clear() empties
 * everything and drops the singleton, so the next getInstance builds a fresh cache that must load
 * again.
 */
package com.quadebex.account;

import android.content.Context;

import com.quadebex.data.Card;
import com.quadebex.data.CardCollection;
import com.quadebex.data.RecordList;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.AccountStore;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.database.dao.GroupDao;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.electroniccard.NamecardUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CardCache extends com.quadebex.account.BaseCache {

	/**
	 * Replaced wholesale by LoadCallback; updateCards keeps it sorted by position, highest first.
	 */
	CardCollection allCards = new CardCollection();	// by cardTable
	private Card currentCard;
	/**
	 * Searched by findCard only after allCards has no match.
	 */
	CardCollection failedCards = new CardCollection();
	NamecardUploader cardSelector;
	long cardListTimestamp;
	long failCardListTimestamp;
	/**
	 * Cached groups; a null or empty list makes getPageList reload it from listTable.
	 */
	private List pageList = new ArrayList();

	private RecordList fileCache = null;
	/**
	 * Zero means getPageSize falls back to the number of failed cards.
	 */
	private int pageSizeOverride = 0;
	private int sortOrder = 0;

	com.quadebex.database.dao.CardCache cardTable;
	com.quadebex.database.dao.HistoryCache failTable;
	private com.quadebex.database.dao.GroupTaskDao pageTable;
	private GroupDao listTable;

	boolean loaded = false;	//表明allCards/failedCards是否已加载
	private long loadedCount;
	private long totalCount;
	CacheListener listener;

	private CardCache(Context context) {
		super(context);
		new NullSafeTimeComparator(this);
		this.context = context;
		cardTable = new com.quadebex.database.dao.CardCache(context);
		failTable = new com.quadebex.database.dao.HistoryCache(context);
		pageTable = new com.quadebex.database.dao.GroupTaskDao(context);
		listTable = new GroupDao(context);
		fileCache = new RecordList(context);
	}

	private static CardCache instance;
	/**
	 * The Context from the first call is kept until clear() resets instance; contexts passed later
	 * are ignored.
	 */
	public static CardCache getInstance(Context context) {
		if (instance == null) {
			instance = new CardCache(context);
		}
		return instance;
	}

	public static boolean isInstantiated() {
		return (instance != null);
	}


	/**
	 * Returns whether the lists were already loaded. If not, the listener is notified later by
	 * LoadCallback, and every call made before loading finishes starts another refresh.
	 */
	public final boolean attachListener(CacheListener listener2) {
		this.listener = listener2;
		if (!loaded) {
			SyncManager.getInstance(context).refresh(new LoadCallback(this));
		} else if (this.listener != null) {
			this.listener.onCardListChanged();
		}
		return loaded;
	}
	/**
	 * Lets go of the listener, unless a newer one has replaced it.
	 */
	public final void detachListener(CacheListener listener2) {
		if (this.listener == listener2) {
			this.listener = null;
		}
	}
	public final long getCardListTimestamp() {
		return cardListTimestamp;
	}
	public final long getFailCardListTimestamp() {
		return failCardListTimestamp;
	}
	/**
	 * Sets the in-memory value and also stores it through AccountStore for the given account.
	 */
	public final void saveCardListTimestamp(String account, long cardListTimestamp2) {
		cardListTimestamp = cardListTimestamp2;
		new AccountStore(context).updateAccountField(account, cardListTimestamp2);
	}
	public final void saveFailCardListTimestamp(String account, long failCardListTimestamp) {
		this.failCardListTimestamp = failCardListTimestamp;
		new AccountStore(context).updateAccountField(account, failCardListTimestamp);
	}

	public final CardCollection getAllCards() {
		return allCards;
	}


	public final CardCollection getFailedCards() {
		return failedCards;
	}

	/**
	 * Linear scans by record id, first allCards then failedCards; returns null when neither holds
	 * the id.
	 */
	public final Card findCard(long id) {
		Card card = null;
		if (allCards != null) {
			Iterator it = allCards.getCards().iterator();
			while (it.hasNext()) {
				Card cardi = (Card)(it.next());
				if (cardi.getRecordId() == id) {
					card = cardi;
					break;
				}
			}
			// reload the contact fields when the cached contact is incomplete
			if (card != null && card.getContact() != null
					&& card.getContact().getFields().size() < 7) {
				ContactFieldCache cfTable = new ContactFieldCache(context);
				cfTable.setParentId(id);
				card.reloadFrom(cfTable);
			}
		}
		if (card == null && failedCards != null) {
			Iterator it2 = failedCards.getCards().iterator();
			while (it2.hasNext()) {
				Card cardi = (Card)(it2.next());
				if (cardi.getRecordId() == id) {
					card = cardi;
					break;
				}
			}
		}
		return card;
	}
	public final Card getCurrentCard() {
		return currentCard;
	}
	public final void setCurrentCard(Card card) {
		currentCard = card;
	}

	/**
	 * Page ids 0 and -1003 return a copy of every card; any other id returns that group's cards in
	 * allCards order, or an empty list when there are no cards or the group can't be found even
	 * after a reload.
	 */
	public final List getPageCards(long page) {
		List cardList;
		ProviderErrorHandler.reportFailure();
		if (page == 0 || page == -1003)	{
			cardList = copyAllCards();
		} else {
			ProviderErrorHandler.reportFailure();
			if (allCards == null || allCards.getCards().size() <= 0)	{
				cardList = new ArrayList();
			} else {
				TaskGroup group = findPage(page);
				ProviderErrorHandler.reportFailure();
				// One map lookup fills task ids for every cached group, not just this one. A group
				// absent from the map gets an empty list.
				if (group != null && !group.isTaskLoaded() && pageList != null) {
					java.util.Map map = pageTable.mapGroupTasks();
					Iterator iterator =pageList.iterator();
					do {
						if (!iterator.hasNext())
							break;
						TaskGroup taskgroup2 = (TaskGroup)iterator.next();
						taskgroup2.setTaskIds((List)map.get(Long.valueOf(taskgroup2.itemId)));
					} while (true);
				}
				ProviderErrorHandler.reportFailure();
				cardList = group == null ? new ArrayList() : filterCards(group.getTaskIds());
				ProviderErrorHandler.reportFailure();
			}
		}
		return cardList;
	}

	/**
	 * Copies only the references, so callers may reorder or trim the list without touching the
	 * cache, while the Card objects stay shared.
	 */
	public final ArrayList copyAllCards()
	{
		ArrayList cards = new ArrayList();
		cards.addAll(allCards.getCards());
		return cards;
	}

	public final ArrayList getFailedCardList() {
		return failedCards.getCards();
	}

	/**
	 * Holders of this object can still use it, but getInstance will build a new one; loaded=false
	 * makes the next attachListener reload.
	 */
	public final void clear() {
		allCards.clear();
		failedCards.clear();
		pageList.clear();

		instance = null;

		if (fileCache != null) {
			fileCache.clear();
		}
		if (cardSelector != null) {
			cardSelector.reset();
		}
		loaded = false;
		System.gc();
	}
	public final void clearFailedCards() {
		failedCards.clear();
		// Zero marks the failed list as never fetched.
		failCardListTimestamp = 0;
	}

	/**
	 * A null failCards leaves the failed list as it was; a failure while sorting is ignored and
	 * leaves the order update produced.
	 */
	public final void updateCards(ArrayList cards, ArrayList failCards) {
		allCards.update(cards, null);
		if (failCards != null) {
			failedCards.update(failCards, null);
		}
		try {
			Collections.sort(allCards.getCards(), new DescendingTimeComparator(this));
		} catch (Exception e) {	}
	}

	public final List getPageList() {
		// An empty group list is not remembered, so each call re-queries listTable until some
		// group exists.
		if (pageList == null || pageList.size() == 0) {
			pageList = listTable.listGroups();
		}
		return pageList;
	}

	/**
	 * Copies the entries into the cache's own list, so later changes to the argument don't reach
	 * it; null just empties it.
	 */
	public final void setPageList(List pageList) {
		if (this.pageList == null) {
			this.pageList = new ArrayList();
		}
		this.pageList.clear();
		if (pageList != null) {
			this.pageList.addAll(pageList);
		}
	}

	public final TaskGroup findPage(long groupId) {
		// On a miss the list is reloaded once, e.g. id 5 not cached: pageList becomes null,
		// getPageList refetches, and the search is repeated; null if still absent.
		TaskGroup group = (TaskGroup)EmailValidator.findContactById(pageList, groupId);
		if (group == null) {
			// not cached: reload the page list and look again
			pageList = null;
			group = (TaskGroup)EmailValidator.findContactById(getPageList(), groupId);
		}
		return group;
	}

	/**
	 * The card's file goes first, then its rows and cached entries.
	 */
	public final void removeCard(Card card) {
		deleteCardFile(card);
		deleteCardById(card.getRecordId());
	}

	/**
	 * Removes the card row, its group links and the entry in both collections.
	 */
	public final void deleteCardById(long cardId) {
		cardTable.deleteItems(Arrays.asList(cardId));
		pageTable.removeTask(cardId);
		allCards.removeById(cardId);
		failedCards.removeById(cardId);
	}

	/**
	 * Unlike deleteCardById, allCards is left untouched.
	 */
	public final void deleteFailedCard(long cardId)  {
		cardTable.deleteItems(Arrays.asList(cardId));
		pageTable.removeTask(cardId);
		failedCards.removeById(cardId);
	}

	/**
	 * Table rows and group links go for every id, but files and memory entries only for ids found
	 * in allCards or failedCards. Elements must be Long.
	 */
	public final void removeCards(List cardIds) {
		cardTable.deleteItems(cardIds);
		pageTable.removeTasks(cardIds);
		Iterator iterator =cardIds.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Long long1 = (Long)iterator.next();
			Card card = (Card)allCards.getCard(long1.longValue());
			if (card == null && failedCards != null)
				card = (Card)failedCards.getCard(long1.longValue());
			if (card != null) {
				deleteCardFile(card);
				allCards.removeById(long1.longValue());
				failedCards.removeById(long1.longValue());
			}
		} while (true);
	}

	/**
	 * The formatted name is used as a file path; the result of delete is ignored.
	 */
	private static void deleteCardFile(Card card)  {
		if (card != null && card.getFormattedName() != null) {
			(new File(card.getFormattedName())).delete();
		}
	}

	/**
	 * Adds cardIds to each group in addIds and removes them from each group in removeIds; unknown
	 * groups are skipped. E.g. a group holding [1,2] with cardIds [2,3] ends with [1,2,3]; in a
	 * remove group [1,2,3] becomes [1].
	 */
	public final void updatePageCards(List cardIds, List addIds, List removeIds) {
		Set prevIds = new HashSet();
		Iterator iterator = addIds.iterator();
		do {
			if (!iterator.hasNext())
				break;
			long addId = ((Long)iterator.next()).longValue();
			// Cleared per group, so duplicates are checked only against that group's own ids.
			prevIds.clear();
			TaskGroup addGroup = findPage(addId);
			if (addGroup == null)
				continue;
			List taskIds = addGroup.getTaskIds();
			if (taskIds == null) {
				taskIds = new ArrayList();
				// The new list is stored on the group first, so the ids added below land in it.
				findPage(addId).setTaskIds(taskIds);
			} else {
				java.util.Iterator it_2 =taskIds.iterator();
				do {
					if (!it_2.hasNext()) {
						break;
					}
					Long taskId = (Long)it_2.next();
					prevIds.add(taskId);
				} while (true);

			}
			if (!com.quadebex.tools.ListUtils.isEmpty(cardIds)) {
				java.util.Iterator it_3 =cardIds.iterator();
				do {
					if (!it_3.hasNext()) {
						break;
					}
					Long valueOf2 = (Long)it_3.next();
					if (!prevIds.contains(valueOf2)) {
						taskIds.add(valueOf2);
					}
				} while (true);
			}
		} while (true);
		java.util.Iterator it2 =removeIds.iterator();
		do {
			if (!it2.hasNext())
				break;
			long removeId = ((Long)it2.next()).longValue();
			TaskGroup removeGroup = findPage(removeId);
			if (removeGroup == null)
				continue;
			List list1 = removeGroup.getTaskIds();
			if (list1 == null) {
				list1 = new ArrayList();
				// A group with no ids gets an empty list; there is nothing to remove.
				findPage(removeId).setTaskIds(list1);
			} else {
				list1.removeAll(cardIds);
			}
		} while (true);
	}


	/**
	 * Reloads the cached records before each return.
	 */
	public final RecordList getFileCache() {
		fileCache.reloadCached();
		return fileCache;
	}

	public final long getLoadedCount() {
		return loadedCount;
	}

	public final void setLoadedCount(long l) {
		loadedCount = l;
	}

	public final long getTotalCount() {
		return totalCount;
	}
	public final void setTotalCount(long l) {
		totalCount = l;
	}

	/**
	 * Puts the ids in a set for constant-time lookup, then keeps matching cards in allCards order.
	 * E.g. ids [7,3] against cards ordered [3,5,7] gives [3,7]; ids with no card are dropped.
	 */
	public final List filterCards(List list) {
		Set ids = new HashSet();
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Long long1 = (Long) iterator.next();
			ids.add(long1.longValue());
		} while (true);
		List cards = new ArrayList();
		Card card;
		for (Iterator iterator1 = copyAllCards().iterator(); iterator1.hasNext(); )
		{
			card = (Card)iterator1.next();
			if (ids.contains(card.getRecordId()))
				cards.add(card);
		}

		return cards;
	}

	public final ArrayList getCardsOf(long cardId) {
		return pageTable.getGroupIdsByTask(cardId);
	}

	/**
	 * A negative sortOrder keeps the previous one; pageSize is always replaced, and 0 restores the
	 * fallback.
	 */
	public final void setPageSizes(int sortOrder, int pageSize)  {
		if (sortOrder >= 0)
			this.sortOrder = sortOrder;
		pageSizeOverride = pageSize;
	}

	public final int getSortOrder() {
		return sortOrder;
	}
	public final int getPageSize() {
		// E.g. override 0 with 12 failed cards gives 12; override 20 gives 20.
		return pageSizeOverride != 0 ? pageSizeOverride : failedCards.size();
	}


	public final NamecardUploader getCardSelector() {
		// Created on first use; clear() resets it but keeps this instance.
		if (cardSelector == null) {
			cardSelector = new NamecardUploader(this, context);
		}
		return cardSelector;
	}
}
