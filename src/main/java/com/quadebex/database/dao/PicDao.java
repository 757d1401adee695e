/*
 * Keeps the account's picture upload records in the upload cache table, each with a picture uri,
 * status, cursor id, two caption texts and a checked flag. Records are read by provider row id or
 * by query, and resetFailedStatus moves failed entries back in one update.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.BaseItem;
import com.quadebex.data.Record;
import com.quadebex.database.provider.UploadCacheTable;
import com.quadebex.tools.ContentProviderHelper;

public final class PicDao extends BaseDao
{

	public PicDao(Context context)
	{
		super(context);
		provider = new UploadCacheTable();
	}

	@Override
	final String[] getColumns()
	{
		return new String[] { "_id", "id", "pic_uri", "status", "cursor_id", "cut_1","cut_2","mode" };
	}

	private static Record readPic(Cursor c)
	{
		Record task = new Record(c.getLong(1), c.getString(2), c.getInt(3));
		task.serial = c.getLong(4);
		task.dbId = c.getLong(0);
		task.setTitles(c.getString(5),c.getString(6));
		// Only a mode value of 1 counts as checked; toValues writes it as the text "1" or "0".
		task.setChecked((c.getLong(7)==1L));
		return task;
	}

	@Override
	public final ContentValues toValues(BaseItem item)
	{
		ContentValues val = new ContentValues();
		Record r = (Record) item;
		// Built without buildValues, so account and id are always written, even when itemId is -1.
		val.put("account", Long.valueOf(getAccountId()));
		val.put("id", Long.valueOf(r.itemId));
		val.put("pic_uri", r.label);
		val.put("status", Integer.valueOf(r.mode));
		val.put("cursor_id", Long.valueOf(r.serial));
		val.put("cut_1", r.getTitle());
		val.put("cut_2", r.getSubtitle());
		val.put("mode",r.isChecked()?"1":"0");
		return val;
	}

	@Override
	public final BaseItem fromCursor(Cursor c)
	{
		return readPic(c);
	}

	public final Record getPicById(long id)
	{
		// Matches the provider row id "_id" (dbId), not the record's own id.
		String s = accountSelection + AND_CLAUSE + "_id = " + id;
		Cursor c = ContentProviderHelper.safeQuery(context, provider.getContentUri(), getColumns(), s, null, null);
		Record record = null;
		if (c != null && c.moveToFirst())
		{
			record = readPic(c);
		}
		if (c != null)
		{
			c.close();
		}
		return record;
	}

	/*Sets the status of entries in status 4 back to 1*/
	public final void resetFailedStatus()
	{
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(1));
		String s = accountSelection + AND_CLAUSE + "status = 4";
		// Runs directly, not through the task queue, and changes every matching row of the
		// account.
		ContentProviderHelper.safeUpdate(context, provider.getContentUri(), values, s, null);
	}

}
