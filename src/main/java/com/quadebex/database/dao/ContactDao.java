/*
 * Stores contacts in the profile table and loads each one together with its contact fields and
 * postal addresses, which live in child tables keyed by parent_id. Reading builds a
 * ContactFieldDao and an AddressDao for the contact's id and queries both. Saving queues the
 * contact itself, then hands its entries and addresses to those two DAOs for list saves.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.BaseItem;
import com.quadebex.data.Contact2;
import com.quadebex.database.provider.ProfileTable;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao extends BaseDao
{

	public ContactDao(Context context)
	{
		super(context);
		provider = new ProfileTable();
	}

	@Override
	final String[] getColumns()
	{
		return new String[] { "id", "name", "image", "org", "job" };
	}

	@Override
	public final ContentValues toValues(BaseItem item)
	{
		ContentValues values  = null;
		Contact2 contact = (Contact2) item;
		values = buildValues(contact);
		// Put after buildValues, so the value from getId replaces any id taken from itemId.
		values.put("id", Long.valueOf(contact.getId()));
		values.put("name", contact.getCompany());
		values.put("image", contact.getTitle());
		// Without details, the org and job keys are left out of the values.
		if (contact.getDetails() != null)
		{
			values.put("org", contact.getDetails().getGivenName());
			values.put("job", contact.getDetails().getFamilyName());
		}
		return values;
	}

	@Override
	public final BaseItem fromCursor(Cursor c)
	{
		long cid = c.getLong(0);
		Contact2 contact = new Contact2(cid);
		contact.setCompany(c.getString(1));
		contact.setTitle(c.getString(2));
		if (contact.getDetails() != null)
		{
			contact.getDetails().setGivenName(c.getString(3));
			contact.getDetails().setFamilyName(c.getString(4));
		}
		// Every row read also runs two more queries, one for each child table.
		ContactFieldDao cf = new ContactFieldDao(this, context, cid);
		AddressDao addr = new AddressDao(this, context, cid);
		ArrayList contactList = cf.query((new StringBuilder("parent_id = ")).append(cid).toString());
		ArrayList addrList = addr.query((new StringBuilder("parent_id = ")).append(cid).toString());
		contact.setEntries(contactList);
		contact.setValues(addrList);
		return contact;
	}

	public final Contact2 getContactById(long cid)
	{
		Contact2 contact = null;
		String f = "id = " + cid;
		List contactList = query(f);
		if (contactList != null && contactList.size() > 0)
		{
			contact = (Contact2) contactList.get(0);
			ContactFieldDao cf = new ContactFieldDao(this, context, cid);
			AddressDao addr = new AddressDao(this, context, cid);
			ArrayList entryList = cf.query((new StringBuilder("parent_id = ")).append(cid).toString());
			ArrayList addrList = addr.query((new StringBuilder("parent_id = ")).append(cid).toString());
			contact.setEntries(entryList);
			contact.setValues(addrList);
		}
		return contact;
	}

	/**
	 * 保存详细联系人
	 */
	public final void saveContact(Contact2 contact)
	{
		// super is needed here: saveAsync is overridden below to call saveContact, so calling it
		// without super would recurse without end.
		super.saveAsync(contact);
		ContactFieldDao cf = new ContactFieldDao(this, context, contact.getId());
		AddressDao addr = new AddressDao(this, context, contact.getId());
		// saveAllAsync ignores a null entry or address list; each non-null one becomes its own
		// queued list save.
		cf.saveAllAsync(contact.getEntries());
		addr.saveAllAsync(contact.getValues());
	}
	
	@Override
	public final void saveAsync(BaseItem item)
	{
		Contact2 contact = (Contact2) item;
		saveContact(contact);
	}

}
