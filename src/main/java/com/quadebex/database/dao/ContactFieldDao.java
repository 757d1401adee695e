/*
 * Converts contact methods to and from rows of the field table, tagging each with the owning
 * contact's id in parent_id. fromCursor rebuilds a ContactMethod from the stored category and type
 * strings, its value, priority and custom label.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.BaseItem;
import com.quadebex.data.ContactMethod;
import com.quadebex.database.provider.ProfileFieldTable;

final class ContactFieldDao extends BaseDao
{

	@Override
	final String[] getColumns()
	{
		return new String[] { "id", "property", "type", "value", "verify", "custom" };
	}

	@Override
	public final ContentValues toValues(BaseItem item)
	{
		ContentValues values  = null;
		ContactMethod entry = (ContactMethod) item;
		values = buildValues(entry);
		values.put("id", Long.valueOf(entry.itemId));
		// Category and type are stored as their toString text and handed back as strings to the
		// ContactMethod constructor.
		values.put("property", entry.getCategory().toString());
		values.put("type", entry.getType().toString());
		values.put("value", entry.getValue());
		// The verify column holds the priority.
		values.put("verify", Integer.valueOf(entry.getPriority()));
		values.put("custom", entry.getCustomLabel());
		// Only ids above zero are written, so the default -1 leaves parent_id out.
		if (parentId > 0L)
		{
			values.put("parent_id", Long.valueOf(parentId));
		}
		return values;
	}

	public ContactFieldDao(ContactDao contactdao, Context context, long parentId)
	{
		super(context);
		this.parentId = parentId;
		provider = new ProfileFieldTable();
	}

	@Override
	public final BaseItem fromCursor(Cursor c)
	{
		long id = c.getLong(0);
		String property = c.getString(1);
		String type = c.getString(2);
		ContactMethod entry = new ContactMethod(property, type);
		entry.itemId = id;
		entry.setValue(c.getString(3));
		entry.setPriority(c.getInt(4));
		entry.setCustomLabel(c.getString(5));
		return entry;
	}

	private long parentId = -1L;
}
