/*
 * Keeps the account's task groups: id, name and display order, plus the provider row id.
 * updateOrder saves the given list as the full set of groups, renumbering them and deleting any
 * others, and listGroups returns them sorted by that order.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.data.BaseItem;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.provider.GroupsTable;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupDao extends BaseDao
{

	public GroupDao(Context context)
	{
		super(context);
		provider = new GroupsTable();
	}

	@Override
	final String[] getColumns()
	{
		return new String[] { "id", "group_name", "order_index", "_id" };
	}

	private static TaskGroup readGroup(Cursor c)
	{
		TaskGroup g = null;
		if (c != null)
		{
			g = new TaskGroup(c.getLong(0), c.getString(1), c.getInt(2));
			// dbId takes the provider's _id so that updateByRowId can target the row.
			g.dbId = c.getLong(3);
		}
		return g;
	}

	@Override
	public final ContentValues toValues(BaseItem item)
	{
		ContentValues values = null;
		TaskGroup g = (TaskGroup) item;
		values = buildValues(g);
		values.put("id", Long.valueOf(g.itemId));
		values.put("group_name", g.getName());
		values.put("order_index", Integer.valueOf(g.order));
		return values;
	}

	@Override
	public final BaseItem fromCursor(Cursor c)
	{
		return readGroup(c);
	}

	public final void updateOrder(List list)
	{
		// Set the order from 0 to n
		for (int i = 0; i < list.size(); i++)
		{
			TaskGroup g = (TaskGroup) list.get(i);
			// The list position becomes the order, so [A, B, C] get 0, 1 and 2.
			g.order = i;
		}
		saveAllAsync(list);
		ArrayList ids = new ArrayList();
		if (list != null && list.size() != 0)
		{
			for (Iterator iterator = list.iterator(); iterator.hasNext(); ids.add(Long.valueOf(((BaseItem) iterator.next()).itemId)))
				;
		}
		// The saves above are queued, but this delete runs at once; it removes only ids outside
		// the list, which those saves never touch. With an empty list the clause is "id not in
		// (0)", which deletes every group of the account except one with id 0.
		String s = accountSelection + AND_CLAUSE + "id not " + inClause(ids);
		ContentProviderHelper.safeDelete(context, provider.getContentUri(), s, null);
	}

	/**
	 * 获得所有的分组
	 */
	public final ArrayList listGroups()
	{
		ArrayList groups = new ArrayList();
		String filter = accountSelection;
		String order = "order_index";
		// Unlike query, this asks the provider to sort by order_index.
		Cursor c = ContentProviderHelper.safeQuery(context, provider.getContentUri(), getColumns(), filter, null, order);
		if (c != null && c.moveToFirst())
		{
			do
			{
				groups.add(readGroup(c));
			} while (c.moveToNext());
		}
		if (c != null)
		{
			c.close();
		}
		return groups;
	}

	/**
	 * 根据分组ID获得分组名称
	 */
	public final ArrayList getGroupNames(List ids)
	{
		ArrayList names = null;
		ArrayList groups;
		groups = null;
		if (ids == null)
		{
			// A null id list means every group of the account; an empty one becomes "id in (0)".
			groups = query(null);
		}
		else
		{
			String filter = "id" + inClause(ids);
			groups = query(filter);
		}
		if (groups != null && groups.size() != 0)
		{
			names = new ArrayList();
			TaskGroup g;
			for (Iterator iterator = groups.iterator(); iterator.hasNext(); names.add(g.getName()))
			{
				g = (TaskGroup) iterator.next();
			}
		}
		// Null, not an empty list, when no group matches.
		return names;
	}

	public final void renameGroup(long groupId, String name)
	{
		ContentValues values = new ContentValues();
		values.put("group_name", name);
		String s = accountSelection + AND_CLAUSE + "id=" + groupId;
		ContentProviderHelper.safeUpdate(context, provider.getContentUri(), values, s, null);
	}

}
