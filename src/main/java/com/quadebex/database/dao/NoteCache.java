/*
 * Writes a card's note-related data to the card task table shared with CardCache and reads rows
 * back with CardCache's reader. Only id, note, saved, read, feedback, error_desc and remind are
 * added to the base values, so saving through this cache leaves the naming columns out.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.Card;
import com.quadebex.data.IdentifiedEntity;

public final class NoteCache extends CardCache {
    @Override
    final ContentValues toValues(IdentifiedEntity identifiedEntity) {
        return toCardValues((Card) identifiedEntity);
    }

    @Override
    final IdentifiedEntity fromCursor(Cursor cursor) {
        return super.readCard(cursor);
    }

    public NoteCache(Context context) {
        super(context);
    }

    @Override
    final ContentValues toCardValues(Card card) {
        ContentValues baseValues = baseValues(card);
        baseValues.put("id", Long.valueOf(card.getRecordId()));
        baseValues.put("note", card.getNote());
        // saved stores the hidden flag as 1 or 0, and readCard passes that int back to setHidden.
        baseValues.put("saved", Integer.valueOf(card.isHidden() ? 1 : 0));
        baseValues.put("read", Integer.valueOf(card.getSentCount()));
        baseValues.put("feedback", Integer.valueOf(card.getPending()));
        baseValues.put("error_desc", card.getSortKey());
        baseValues.put("remind", Integer.valueOf(card.getExtra()));
        return baseValues;
    }
}
