/*
 * Gives every table DAO the same account-scoped reads and writes through ContentProviderHelper;
 * each subclass sets provider in its constructor and supplies the column list and the item/row
 * conversions. Each filter built here starts with "account = <id>", so queries, updates and
 * deletes only touch the current account's rows. Saves are queued on the shared static taskQueue
 * as DaoTask entries, which build a SingleSaveTask or ListSaveTask through createTask. Those tasks
 * and the two delete methods lock on BaseDao.class, so they don't run at the same time.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadebex.account.AccountManager;
import com.quadebex.data.BaseItem;
import com.quadebex.data.TaskQueue;
import com.quadebex.database.provider.AccountScopedTable;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao
{
	public BaseDao(Context c)
	{
		context = null;
		context = c;
		// Built once here, so a DAO keeps this account id, while buildValues asks AccountManager
		// again on each call.
		accountSelection = "account = " + getAccountId();
	}

	final long getAccountId()
	{
		return AccountManager.getInstance(context).getAccountId();
	};

	public final ArrayList queryAll()
	{
		return query(null);
	}

	public final ArrayList query(String filter)
	{
		String f = accountSelection;
		//constraint by the filter.
		if (!TextUtils.isEmpty(filter))
		{
			// For example, account 7 with filter "parent_id = 5" gives "account = 7 AND parent_id
			// = 5".
			f = f + AND_CLAUSE + filter;
		}
		Cursor cursor = ContentProviderHelper
				.safeQuery(context, provider.getContentUri(), getColumns(), f, null, null);
		// The list is empty, never null, when the query fails or finds no rows.
		ArrayList list = new ArrayList();
		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				list.add(fromCursor(cursor));
			} while (cursor.moveToNext());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return list;
	}

	/**
	 * Add a new record
	 */
	public final Uri insertRow(BaseItem item)
	{
		final ContentValues values = toValues(item);
		final Uri uri = provider.getContentUri();
		return ContentProviderHelper.safeInsert(context, uri, values);
	}

	/**
	 * Delete a record by ID.
	 */
	public final void deleteById(long id)
	{
		synchronized (BaseDao.class)
		{
			// "id" is the item's own id (itemId), while deleteByRowId below matches the provider
			// row id "_id" (dbId).
			String f = accountSelection + AND_CLAUSE + "id = " + id;
			ContentProviderHelper.safeDelete(context, provider.getContentUri(), f, null);
		}
	}

	public final void deleteByRowId(long id)
	{
		synchronized (BaseDao.class)
		{
			String f = accountSelection + AND_CLAUSE + "_id = " + id;
			ContentProviderHelper.safeDelete(context, provider.getContentUri(), f, null);
		}
	}

	protected final ContentValues buildValues(BaseItem item)
	{
		ContentValues values = new ContentValues();
		values.put("account", Long.valueOf(getAccountId()));
		// An itemId of -1 means no id, so the column is left out.
		if (item.itemId != -1L)
		{
			values.put("id", Long.valueOf(item.itemId));
		}
		return values;
	}

	public abstract ContentValues toValues(BaseItem baseitem);

	public abstract BaseItem fromCursor(Cursor cursor);

	/**
	 * Update a record by ID.
	 */
	public final void updateById(BaseItem item)
	{
		ContentValues values = toValues(item);
		final String f = accountSelection + AND_CLAUSE + "id = " + item.itemId;
		ContentProviderHelper.safeUpdate(context, provider.getContentUri(), values, f, null);
	}

	public final void updateByRowId(BaseItem item)
	{
		ContentValues values = toValues(item);
		final String f = accountSelection + AND_CLAUSE + "_id = " + item.dbId;
		ContentProviderHelper.safeUpdate(context, provider.getContentUri(), values, f, null);
	}

	abstract String[] getColumns();

	public static String inClause(List list)
	{
		StringBuilder clause = new StringBuilder();
		clause.append(" in (");
		if (list == null || list.size() == 0)
		{
			// A null or empty list gives " in (0)", so the clause still parses; [3, 5] gives " in
			// (3,5)".
			clause.append("0)");
		}
		else
		{
			for (int i = 0; i < list.size(); i++)
			{
				clause.append(list.get(i));
				if (i < list.size() - 1)
				{
					clause.append(',');
				}
				else
				{
					clause.append(')');
				}
			}

		}
		return clause.toString();
	}

	public static String inClauseSingle(long id)
	{
		return " in (" + id + ")";
	}

	public final BackgroundTask createTask(int mode)
	{
		BackgroundTask task = null;
		switch (mode)
		{
		// Mode 0 handles one item and mode 1 an ArrayList; any other mode returns null.
		case 0:
			task = new SingleSaveTask(this);
			break;

		case 1:
			task = new ListSaveTask(this);
			break;
		}
		return task;
	}

	/**
	 * 异步保存一条记录
	 */
	public void saveAsync(BaseItem item)
	{
		if (null != item)
		{
			taskQueue.add(new DaoTask(this, item, 0));
		}
	}

	/**
	 * 异步保存多条记录
	 */
	public final void saveAllAsync(List list)
	{
		if (null != list)
		{
			ArrayList new_list = new ArrayList();
			// The copy keeps later changes to the caller's list out of the queued save.
			new_list.addAll(list);
			taskQueue.add(new DaoTask(this, new_list, 1));
		}
	}

	Context context;
	AccountScopedTable provider;
	String accountSelection;
	public static String AND_CLAUSE = " AND ";
	public static TaskQueue taskQueue = new TaskQueue(3);
}
