/*
 * A list of Record objects backed by a PicDao store, with a cache of stored rows held in reverse
 * of the store's query order and a separate pending list. The ArrayList contents are rebuilt only
 * by mergeItems, as cached items then pending ones. add, addItem and remove write through to the
 * store, the cache and this list. deleteById, findPrimary and reloadCached refresh the cache from
 * the store.
 */
package com.quadebex.data;

import android.content.Context;

import com.quadebex.database.dao.PicDao;
import com.quadebex.tools.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordList extends ArrayList {

	public RecordList(Context context) {
		cachedItems = new ArrayList();
		pendingItems = new ArrayList();
		store = new PicDao(context);
		// resetFailedStatus runs on the store before reloadCached, so the first cache load comes
		// after it.
		store.resetFailedStatus();
		reloadCached();
	}

	public final ArrayList mergeItems() {
		// Clears this list's own contents and refills it, so elements added any other way are
		// dropped; the return value is this list itself.
		clear();
		if (cachedItems != null)
			addAll(cachedItems);
		if (pendingItems != null)
			addAll(pendingItems);
		return this;
	}

	public final void replacePending(ArrayList arraylist) {
		// The old pending list object is emptied before the reference is replaced, so any other
		// holder of it sees it cleared; the new list is kept by reference.
		pendingItems.clear();
		pendingItems = arraylist;
	}

	public final void prependPending(ArrayList arraylist) {
		// New items go ahead of the existing pending ones, keeping their given order.
		pendingItems.addAll(0, arraylist);
	}

	public final boolean containsId(long l) {
		boolean flag = false;
		// An id of 0 is never found and gives false; only the cache is searched, never the store.
		if (l != 0L)
			if (cachedItems != null) {
				Iterator iterator = cachedItems.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Record record = (Record) iterator.next();
					if (record.itemId == l) {
						flag = true;
						break;
					}
				} while (true);
			} else {
				flag = false;
			}
		return flag;
	}

	public final Record findById(long l) {
		Record record = null;
		// Same search as containsId but returns the record; id 0, a miss or a null cache give
		// null.
		if (l != 0L)
			if (cachedItems != null) {
				Iterator iterator = cachedItems.iterator();
				Record record1;
				do {
					if (!iterator.hasNext())
						break;
					record1 = (Record) iterator.next();
					if (record1.itemId == l) {
						record = record1;
						break;
					}
				} while (true);
			} else {
				record = null;
			}
		return record;
	}

	public final Record findOrLoadById(long l) {
		Record record = null;
		for (Iterator iterator = cachedItems.iterator(); iterator.hasNext();) {
			Record record1 = (Record) iterator.next();
			if (record1.itemId == l) {
				record = record1;
				break;
			}
		}

		// On a cache miss the store is queried and any record found is added to the cache, so
		// later lookups of that id hit the cache; unlike findById, id 0 is not special-cased.
		if (record == null) {
			record = store.getPicById(l);
			if (record != null)
				cachedItems.add(record);
		}
		return record;
	}

	public final void reloadCached() {
		// The store's list replaces the cache and is reversed in place.
		cachedItems = store.queryAll();
		Collections.reverse(cachedItems);
	}

	public final void deleteById(long l) {
		store.deleteById(l);
		reloadCached();
	}

	public final Record findPrimary() {
		Record record = null;
		// The cache is reloaded first, then the first record with mode 1 is returned, or null if
		// there is none.
		reloadCached();
		Iterator iterator = cachedItems.iterator();
		do {
			if (!iterator.hasNext())
				break;
			record = (Record) iterator.next();
			if (record != null && record.mode == 1)
				return record;
			record = null;
		} while (true);
		return record;
	}

	public final int countSpecial() {
		int i = 0;
		Iterator iterator = cachedItems.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Record record = (Record) iterator.next();
			if (record != null) {
				// Counts non-null records with mode 1, 3 or 4; e.g. modes [1, 2, 3, 4, 4] give 4.
				if (record.mode != 1 && record.mode != 4
						&& record.mode != 3)
					continue;
				i++;
			}
		} while (true);
		return i;
	}

	public final int countType1Or4() {
		int i = 0;
		Iterator iterator = cachedItems.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Record record = (Record) iterator.next();
			// Same walk but counts only modes 1 and 4; e.g. modes [1, 2, 3, 4, 4] give 3.
			if (record != null && (record.mode == 1 || record.mode == 4))
				i++;
		} while (true);
		return i;
	}

	public final void updateItem(Record record) {
		if (!ListUtils.isEmpty(cachedItems) && record != null) {
			Iterator iterator = cachedItems.iterator();
			Record record1;
			do {
				if (!iterator.hasNext())
					break;
				record1 = (Record) iterator.next();
				// Every cached record with the same dbId takes the new mode, and no other value is
				// copied. The store update runs even when the cache is empty or the record is
				// null.
				if (record1 == null || record1.dbId != record.dbId)
					continue;
				record1.mode = record.mode;
			} while (true);
		}
		store.updateByRowId(record);
	}

	public final boolean add(Object obj) {
		return addItem((Record) obj);
	}

	public final boolean remove(Object obj) {
		// Removes from the cache, deletes the row by dbId, then removes from this list; a
		// non-Record argument throws ClassCastException.
		Record record = (Record) obj;
		cachedItems.remove(obj);
		store.deleteByRowId(record.dbId);
		return super.remove(obj);
	}

	public final boolean addItem(Record record) {
		// The store insert runs first, then the record is appended to the cache and to this list.
		store.insertRow(record);
		cachedItems.add(record);
		return super.add(record);
	}

	public final void removeType2Items() {
		for (int i = 0; i < cachedItems.size(); i++)
			if (((Record) cachedItems.get(i)).mode == 2) {
				remove(cachedItems.get(i));
				i--;
			}

	}

	private List cachedItems;
	private List pendingItems;
	private PicDao store;
}
