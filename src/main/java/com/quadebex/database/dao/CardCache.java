/*
 * Caches cards in the card task table, sorted newest first by time. toCardValues flattens each
 * card into one row, and readCard rebuilds it. readCard also loads the linked contact's fields
 * from ContactFieldCache and the linked person from PersonDao, so reading a card can issue further
 * queries. deleteItems removes cards together with their contact-field rows, and with matching
 * rows in the failed-task table when some ids are not present here. CardInfoCache and NoteCache
 * reuse this table but write narrower value sets.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.provider.CardTaskTable;
import com.quadebex.tools.ContentProviderHelper;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CardCache extends BaseSyncCache {
    @Override
    ContentValues toValues(IdentifiedEntity identifiedEntity) {
        return toCardValues((Card) identifiedEntity);
    }

    @Override
    IdentifiedEntity fromCursor(Cursor cursor) {
        return readCard(cursor);
    }

    public CardCache(Context context) {
        super(context);
        this.provider = new CardTaskTable();
    }

    ContentValues toCardValues(Card card) {
        int i = 1;
        ContentValues baseValues = baseValues(card);
        // Replaces the computeId value set by baseValues with the record id.
        baseValues.put("id", Long.valueOf(card.getRecordId()));
        if (card.getPhoto() != null) {
            baseValues.put("user_id", Long.valueOf(card.getPhoto().computeId()));
        } else {
            // 0 marks a card without a person; readCard looks a person up only when this value is
            // positive.
            baseValues.put("user_id", Integer.valueOf(0));
        }
        baseValues.put("time", Long.valueOf(card.getPosition()));
        baseValues.put("image_url", card.getFormattedName());
        baseValues.put("read", Integer.valueOf(card.getSentCount()));
        baseValues.put("status", Integer.valueOf(card.getKind()));
        baseValues.put("name", card.getDisplayName());
        baseValues.put("pinyin", card.getSpelledName(card.getNameMode() == 0));
        // Line breaks are stored as "#^"
        baseValues.put("org", card.getCachedCareer().replace("\n", "#^"));
        baseValues.put("error_desc", card.getSortKey());
        baseValues.put("card_profile_id", Long.valueOf(card.getRecordId()));
        // Encodes the negative flag and name mode together: 0 when not negative, 1 when negative
        // with a name mode of 0 or less, and 2 when negative with a positive name mode.
        baseValues.put("has_negative", Integer.valueOf(card.hasNegative() ? card.getNameMode() > 0 ? 2 : 1 : 0));
        baseValues.put("has_negative_img", Integer.valueOf(card.isUseSpell() ? 1 : 0));
        baseValues.put("task_type", Integer.valueOf(card.getCategory()));
        baseValues.put("feedback", Integer.valueOf(card.getPending()));
        baseValues.put("merged", Integer.valueOf(card.isNameOrder() ? 1 : 0));
        // auditing is 1 for a checked card and 0 otherwise; readCard treats only 1 as checked.
        baseValues.put("auditing", Integer.valueOf(!card.isChecked() ? 0 : i));
        baseValues.put("language", card.getNameText());
        return baseValues;
    }

    @Override
    final String[] getColumns() {
        // Order matters because readCard reads by index: 0 is id, 6 user_id, 9 card_profile_id, 14
        // pinyin, 17 has_negative and 22 auditing.
        return new String[]{"id", "cursor_id", "time", "status", "read", "task_type", "user_id", "image_url", "error_desc", "card_profile_id", "note", "saved", "feedback", "name", "pinyin", "org", "job", "has_negative", "has_negative_img", "remind", "merged", "language", "auditing"};
    }

    final Card readCard(Cursor cursor) {
        Contact contact;
        ContactDetails contactDetails;
        long j = cursor.getLong(9);
        // A positive card_profile_id builds a contact whose fields are loaded from the
        // ContactFieldCache rows with that parent id.
        if (j > 0) {
            ContactFieldCache contactFieldCache = new ContactFieldCache(this.context);
            contactFieldCache.parentId = j;
            contact = new Contact(j);
            contact.setId(j);
            contact.reloadData(contactFieldCache);
            String string = cursor.getString(14);
            if (!TextUtils.isEmpty(string)) {
                // A stored pinyin string is added back as an extra contact field.
                contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_PINYIN, string));
            }
        } else {
            contact = null;
        }
        long j2 = cursor.getLong(6);
        if (j2 > 0) {
            PersonDao personDao = new PersonDao(this.context);
            Cursor safeQuery = ContentProviderHelper.safeQuery(personDao.context, personDao.provider.getContentUri(), personDao.getColumns(), "id = " + j2, null, null);
            // moveToLast takes the last matching person row if there are several.
            if (safeQuery != null && safeQuery.moveToLast()) {
                contactDetails = PersonDao.readPerson(safeQuery);
            } else {
                contactDetails = null;
            }
            if (safeQuery != null) {
                safeQuery.close();
            }
        } else {
            contactDetails = null;
        }
        // Columns 0 to 5 are id, cursor_id, time, status, read and task_type, in that order.
        Card card = new Card(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
        card.setAltLabel(cursor.getString(13));
        card.setNote(cursor.getString(10));
        card.setHidden(cursor.getInt(11));
        card.setContact(contact);
        card.setPhoto(contactDetails);
        card.setRawName(cursor.getString(7));
        card.setSortKey(cursor.getString(8));
        card.setPending(cursor.getInt(12));
        card.setPending(cursor.getInt(12));
        card.setCachedCareer(cursor.getString(15));
        card.setNegative(cursor.getInt(17) != 0);
        // Decodes has_negative as the value minus one: 2 gives name mode 1, 1 gives 0, and 0 gives
        // -1.
        card.setNameMode(cursor.getInt(17) - 1);
        card.setUseSpell(cursor.getInt(18) != 0);
        card.setNameOrder(cursor.getInt(20) != 0);
        card.parseNameParts(cursor.getString(21));
        card.setExtra(cursor.getInt(19));
        card.setChecked(cursor.getInt(22) == 1);
        return card;
    }

    public final void deleteItems(List list) {
        if (list != null && list.size() != 0) {
            // Builds an IN list from the string form of each id, for example [5, 7] gives (5,7).
            // The delete is scoped to the current account, and a null or empty list does nothing.
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(',');
                } else {
                    sb.append(')');
                }
            }
            sb.toString();
            ProviderErrorHandler.reportFailure();
            String str = "account=" + getAccountId() + " AND id in " + sb.toString();
            ProviderErrorHandler.reportFailure();
            // Rows not found here are removed from the failed-task table
            if (ContentProviderHelper.safeDelete(this.context, this.provider.getContentUri(), str, null) < list.size()) {
                BaseSyncCache historyCache = new HistoryCache(this.context);
                ContentProviderHelper.safeDelete(this.context, historyCache.provider.getContentUri(), str, null);
            }
            BaseSyncCache contactFieldCache = new ContactFieldCache(this.context);
            // Contact-field rows are matched by their task_id against the same ids.
            String str2 = "account=" + getAccountId() + " AND task_id in " + sb.toString();
            ProviderErrorHandler.reportFailure();
            ContentProviderHelper.safeDelete(this.context, contactFieldCache.provider.getContentUri(), str2, null);
        }
    }

    @Override
    public final void updateItems(List list) {
        // Queues the upsert first, then saves each card's contact synchronously on the calling
        // thread. Every element must be a Card, or the cast in the loop throws.
        super.updateItems(list);
        for (Card card : (List<Card>) list) {
            card.saveContact(this.context);
        }
    }

    @Override
    public final ArrayList query() {
        // Set on every call, so any sort order assigned elsewhere is replaced by newest time
        // first.
        this.sortOrder = "time desc";
        return super.query();
    }
}
