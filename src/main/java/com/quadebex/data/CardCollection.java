/*
 * Keeps IdentifiedEntity items in an ordered list and in a TreeMap from computeId() to item, for
 * lookup by id. Constructors fill both from a given list or from a BaseSyncCache query. update and
 * applyChanges merge a batch by moving added items to the front, replacing updated ones in place
 * and deleting removed ids, which keeps both views in step. getCards returns the live list, so
 * changing that list directly bypasses the map.
 */
package com.quadebex.data;

import com.quadebex.database.dao.BaseSyncCache;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class CardCollection {
    private int revision;
    private ArrayList cards;
    private TreeMap cardsById;
    private BaseSyncCache source;

    public CardCollection() {
        this.revision = 0;
        this.cards = new ArrayList();
        this.cardsById = new TreeMap();
    }

    /**
     * Keeps the caller's list itself, so changes made here show up in it. If two items share an
     * id, the map keeps the later one while the list keeps both.
     */
    public CardCollection(ArrayList<IdentifiedEntity> cardCache) {
        this.revision = 0;
        this.cards = cardCache;
        this.cardsById = new TreeMap();
        for (IdentifiedEntity each : cardCache) {
            this.cardsById.put(Long.valueOf(each.computeId()), each);
        }
    }

    /**
     * Loads the list from source.query(), indexes each item by computeId() and keeps the source.
     */
    public CardCollection(TreeMap<Long, IdentifiedEntity> owners, BaseSyncCache source) {
        this.revision = 0;
        this.cards = new ArrayList();
        this.cardsById = new TreeMap();
        this.source = source;
        this.cards = source.query();
        for (IdentifiedEntity each : (ArrayList<IdentifiedEntity>) this.cards) {
            this.cardsById.put(Long.valueOf(each.computeId()), each);
        }
    }

    public final void setSource(BaseSyncCache source) {
        this.source = source;
    }

    public final void clear() {
        this.cards.clear();
        this.cardsById.clear();
    }

    public final IdentifiedEntity getCard(long id) {
        return (IdentifiedEntity) this.cardsById.get(Long.valueOf(id));
    }

    public final ArrayList getCards() {
        return this.cards;
    }

    private static void removeFromList(ArrayList<IdentifiedEntity> list, long id) {
        // Scans from the end and removes only the last match.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).computeId() == id) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Each add first drops any old list item with the same id, then all adds go in as a block at
     * index 0 in their given order. Removals run last, so an id found in both batches ends up
     * gone. Example: list [3,1] with adds [1,5] becomes [1,5,3].
     */
    public final void update(ArrayList<IdentifiedEntity> adds, ArrayList<Long> removedCardIds) {
        if (adds != null) {
            if (adds.size() > 0) {
                for (IdentifiedEntity each : adds) {
                    removeFromList(this.cards, each.computeId());
                }
            }
            this.cards.addAll(0, adds);
            for (IdentifiedEntity each : adds) {
                this.cardsById.put(Long.valueOf(each.computeId()), each);
            }
        }
        if (removedCardIds != null) {
            for (Long id : removedCardIds) {
                removeById(id.longValue());
            }
        }
        if (this.source != null && adds != null) {
            adds.size();
        }
    }

    public final void applyChanges(List<IdentifiedEntity> cardUpdates, ArrayList<IdentifiedEntity> adds, ArrayList<Long> removedCardIds) {
        if (adds != null) {
            if (adds.size() > 0) {
                for (IdentifiedEntity each : adds) {
                    removeFromList(this.cards, each.computeId());
                }
            }
            this.cards.addAll(0, adds);
            for (IdentifiedEntity each : adds) {
                this.cardsById.put(Long.valueOf(each.computeId()), each);
            }
        }
        // Each update replaces the map entry and the first list item with its id in place, so the
        // item keeps its position. An update whose id is not in the list enters only the map, so
        // getCard finds it but getCards does not.
        if (cardUpdates != null) {
            for (IdentifiedEntity each : cardUpdates) {
                this.cardsById.put(Long.valueOf(each.computeId()), each);
                int i = 0;
                while (true) {
                    if (i >= this.cards.size()) {
                        break;
                    } else if (((IdentifiedEntity) this.cards.get(i)).computeId() == each.computeId()) {
                        this.cards.set(i, each);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (removedCardIds != null) {
            for (Long id : removedCardIds) {
                removeById(id.longValue());
            }
        }
    }

    public final void removeById(long id) {
        this.cardsById.remove(Long.valueOf(id));
        for (IdentifiedEntity each : (ArrayList<IdentifiedEntity>) this.cards) {
            if (each.computeId() == id) {
                // Returning right after remove stops the for-each over a changed list, which would
                // otherwise throw ConcurrentModificationException.
                this.cards.remove(each);
                return;
            }
        }
    }

    public final int size() {
        return this.cards.size();
    }
}
