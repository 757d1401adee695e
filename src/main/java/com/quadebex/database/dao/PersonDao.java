/*
 * Stores person details in the user info table through BaseSyncCache's conversion hooks. toValues
 * and readPerson handle the same eight columns, and readPerson is static so that other classes in
 * the package can read rows in this layout.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.ContactDetails;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.provider.UserInfoTable;

public final class PersonDao extends BaseSyncCache
{
	public PersonDao(Context context)
	{
		super(context);
		provider = new UserInfoTable();
	}

	@Override
	final ContentValues toValues(IdentifiedEntity entity)
	{
		ContentValues values = null;
		ContactDetails person = (ContactDetails) entity;
		values = new ContentValues();
		// Values are built from scratch here, so account is added below and the id comes from
		// computeId.
		values.put("id", Long.valueOf(person.computeId()));
		values.put("name", person.getCompany());
		values.put("org", person.getGivenName());
		values.put("job", person.getFamilyName());
		values.put("picture", person.getTitle());
		values.put("cert", Integer.valueOf(person.getSortKey()));
		values.put("cert_type", Integer.valueOf(person.getRankValue()));
		values.put("vip", Integer.valueOf(person.getDisplayOrder()));
		values.put("account", Integer.valueOf(getAccountId()));
		return values;
	}

	@Override
	final IdentifiedEntity fromCursor(Cursor c)
	{
		return readPerson(c);
	}

	@Override
	final String[] getColumns()
	{
		return (new String[] { "id", "name", "org", "job", "picture", "cert", "cert_type", "vip" });
	}

	static ContactDetails readPerson(Cursor c)
	{
		// Indices follow getColumns: name, org and job become the second to fourth constructor
		// arguments, and columns 5 to 7 restore sort key, rank and display order.
		long personId = c.getLong(0);
		String person = c.getString(1);
		String pinyin = c.getString(2);
		String location = c.getString(3);
		String picture = c.getString(4);
		ContactDetails d = new ContactDetails(personId, person, pinyin, location, picture);
		d.setSortKey(c.getInt(5));
		d.setRankValue(c.getInt(6));
		d.setDisplayOrder(c.getInt(7));
		return d;
	}

}
