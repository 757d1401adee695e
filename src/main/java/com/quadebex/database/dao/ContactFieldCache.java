/*
 * Stores a contact's fields in the card task item table, one row per field, under the contact's
 * parent id. CardCache.readCard sets parentId before loading, so query returns only that contact's
 * rows. CardCache.deleteItems removes them by task_id.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.ContactField;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.provider.CardTaskItemTable;

public final class ContactFieldCache extends BaseSyncCache {
    @Override
    final ContentValues toValues(IdentifiedEntity identifiedEntity) {
        ContactField contactField = (ContactField) identifiedEntity;
        ContentValues baseValues = baseValues(contactField);
        baseValues.put("id", Long.valueOf(contactField.computeId()));
        baseValues.put("type", Integer.valueOf(contactField.getCategoryIndex()));
        baseValues.put("category", contactField.getValue());
        baseValues.put("content", contactField.getText());
        baseValues.put("sub_content", contactField.getDetail());
        baseValues.put("sns_url", contactField.getLabel());
        // task_id takes the field's sortOrder value.
        baseValues.put("task_id", Long.valueOf(contactField.sortOrder));
        // Stored inverted: an enabled field is written as 0, and fromCursor turns 0 back into
        // true.
        baseValues.put("is_up_side", Integer.valueOf(contactField.getEnabled() ? 0 : 1));
        return baseValues;
    }

    @Override
    final IdentifiedEntity fromCursor(Cursor cursor) {
        ContactField contactField;
        boolean z = true;
        if (cursor != null) {
            // Reads by index in getColumns order, and sns_url at index 5 becomes the label after
            // construction.
            contactField = new ContactField(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(6) != 0 ? false : z);
            contactField.setLabel(cursor.getString(5));
        } else {
            // A null cursor gives null, which query skips.
            contactField = null;
        }
        return contactField;
    }

    public ContactFieldCache(Context context) {
        super(context);
        this.provider = new CardTaskItemTable();
    }

    @Override
    final String[] getColumns() {
        return new String[]{"id", "type", "category", "content", "sub_content", "sns_url", "is_up_side"};
    }
}
