/*
 * Mirrors cards in the failed-task table with a reduced column set. Every stored row gets status
 * 2, while fromCursor rebuilds a Card from the stored status and fixed values 0 and 1 for the
 * remaining constructor arguments. CardCache.deleteItems deletes from this table when some ids are
 * not present in the card task table.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.Card;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.provider.FailCardTaskTable;

public final class HistoryCache extends BaseSyncCache {
    @Override
    final ContentValues toValues(IdentifiedEntity identifiedEntity) {
        Card card = (Card) identifiedEntity;
        ContentValues baseValues = baseValues(card);
        baseValues.put("id", Long.valueOf(card.getRecordId()));
        baseValues.put("time", Long.valueOf(card.getPosition()));
        baseValues.put("image_url", card.getFormattedName());
        baseValues.put("status", Integer.valueOf(2));
        baseValues.put("error_desc", card.getSortKey());
        baseValues.put("card_profile_id", Long.valueOf(card.getRecordId()));
        // has_negative holds isUseSpell here, and fromCursor sets both the negative and spell
        // flags from it.
        baseValues.put("has_negative", Integer.valueOf(card.isUseSpell() ? 1 : 0));
        baseValues.put("feedback", Integer.valueOf(card.getPending()));
        return baseValues;
    }

    @Override
    final IdentifiedEntity fromCursor(Cursor cursor) {
        // Indexes follow getColumns; card_profile_id at index 6 is written but not read back.
        Card card = new Card(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3), 0, 1);
        card.setRawName(cursor.getString(4));
        card.setSortKey(cursor.getString(5));
        card.setPending(cursor.getInt(7));
        card.setNegative(cursor.getInt(8) != 0);
        card.setUseSpell(cursor.getInt(8) != 0);
        return card;
    }

    public HistoryCache(Context context) {
        super(context);
        this.provider = new FailCardTaskTable();
    }

    @Override
    final String[] getColumns() {
        return new String[]{"id", "cursor_id", "time", "status", "image_url", "error_desc", "card_profile_id", "feedback", "has_negative"};
    }
}
