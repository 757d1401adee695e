/*
 * Maps postal addresses to and from rows of the address table, each tied to a parent contact
 * through parent_id. ContactDao creates one for each contact, with that contact's id, and uses
 * query to load its addresses and saveAllAsync to store them.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.BaseItem;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.TypedValue;
import com.quadebex.database.provider.ProfileAddrTable;

final class AddressDao extends BaseDao
{

	@Override
	final String[] getColumns()
	{
		// The order here is the index order that fromCursor reads: detail is 0, postcode 1, and so
		// on up to city_id at 7.
		return new String[] { "detail", "postcode", "country", "province", "city", "country_id", "province_id",
				"city_id" };
	}

	@Override
	public final ContentValues toValues(BaseItem item)
	{
		ContentValues values = null;
		PostalAddress add = (PostalAddress) item;
		values = buildValues(add);
		values.put("detail", add.getExtended());
		values.put("postcode", add.getPostalCode());
		// Street goes into the country columns, city into the province columns and region into the
		// city columns; fromCursor reverses the same pairing.
		values.put("country", add.getStreet().value);
		values.put("province", add.getCity().value);
		values.put("city", add.getRegion().value);
		values.put("country_id", Integer.valueOf(add.getStreet().type));
		values.put("province_id", Integer.valueOf(add.getCity().type));
		values.put("city_id", Integer.valueOf(add.getRegion().type));
		// Written on every call, including -1 when the DAO was given no parent id.
		values.put("parent_id", Long.valueOf(parentId));
		return values;
	}

	public AddressDao(ContactDao contactdao, Context context, long parentId)
	{
		super(context);
		this.parentId = parentId;
		provider = new ProfileAddrTable();
	}

	@Override
	public final BaseItem fromCursor(Cursor c)
	{
		PostalAddress addr = new PostalAddress();
		addr.setExtended(c.getString(0));
		addr.setPostalCode(c.getString(1));
		String country = c.getString(2);
		String province = c.getString(3);
		String city = c.getString(4);
		int country_id = c.getInt(5);
		int province_id = c.getInt(6);
		int city_id = c.getInt(7);
		addr.setStreet(new TypedValue(country_id, country));
		addr.setCity(new TypedValue(province_id, province));
		addr.setRegion(new TypedValue(city_id, city));
		return addr;
	}

	private long parentId = -1L;
}
