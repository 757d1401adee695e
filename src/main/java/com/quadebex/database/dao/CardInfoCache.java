/*
 * Writes a card's naming data to the card task table and reads rows back with CardCache's reader.
 * The values hold only the base values, org, name taken from the alternate label, pinyin, merged
 * and, for negative cards, has_negative. All other card columns are left out of the values.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.Card;
import com.quadebex.data.IdentifiedEntity;

public final class CardInfoCache extends CardCache {
    @Override
    final ContentValues toValues(IdentifiedEntity identifiedEntity) {
        return toCardValues((Card) identifiedEntity);
    }

    @Override
    final IdentifiedEntity fromCursor(Cursor cursor) {
        return super.readCard(cursor);
    }

    public CardInfoCache(Context context) {
        super(context);
    }

    @Override
    final ContentValues toCardValues(Card card) {
        int i = 1;
        // id stays at computeId here, while CardCache writes the record id.
        ContentValues baseValues = baseValues(card);
        baseValues.put("org", card.getCachedCareer().replace("\n", "#^"));
        baseValues.put("name", card.getAltLabel());
        baseValues.put("pinyin", card.getSpelledName(card.getNameMode() == 0));
        // A negative card gets nameMode + 1, the same value CardCache stores. A card that is not
        // negative leaves has_negative out of the values entirely.
        if (card.hasNegative()) {
            baseValues.put("has_negative", Integer.valueOf(card.getNameMode() + 1));
        }
        if (!card.isNameOrder()) {
            i = 0;
        }
        baseValues.put("merged", Integer.valueOf(i));
        return baseValues;
    }
}
