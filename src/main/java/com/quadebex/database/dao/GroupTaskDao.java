/*
 * Manages the links between tasks and groups, one row per group_id and task_id pair for an
 * account. It keeps its own context, account filter and provider instead of extending BaseDao, but
 * reuses BaseDao's AND_CLAUSE and in-clause helpers. Callers can look up a task's groups, add a
 * link, remove every link of some tasks, or get all links grouped by group id.
 */
package com.quadebex.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadebex.account.AccountManager;
import com.quadebex.database.provider.GroupTaskTable;
import com.quadebex.tools.ContentProviderHelper;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupTaskDao
{

	public GroupTaskDao(Context context)
	{
		this.context = null;
		this.context = context;
		accountSelection = (new StringBuilder("account = ")).append(getAccountId()).toString();
		provider = new GroupTaskTable();
	}

	private long getAccountId()
	{
		return AccountManager.getInstance(context).getAccountId();
	}

	private static String[] groupTaskColumns()
	{
		return (new String[] { "group_id", "task_id" });
	}

	public final ArrayList getGroupIdsByTask(long taskId)
	{
		String s = accountSelection + BaseDao.AND_CLAUSE + "task_id=" + taskId;
		Cursor c = ContentProviderHelper.safeQuery(context, provider.getContentUri(), groupTaskColumns(), s, null, null);
		ArrayList ids = null;
		if (c != null && c.moveToFirst())
		{
			ids = new ArrayList();
			do
			{
				ids.add(Long.valueOf(c.getLong(0)));
			} while (c.moveToNext());
		}
		if (c != null)
		{
			c.close();
		}
		// Null when the task has no links, so callers must check before using the list.
		return ids;
	}

	public final void linkTaskToGroup(long taskId, long groupId)
	{
		ContentValues values = new ContentValues();
		values.put("account", Long.valueOf(getAccountId()));
		values.put("group_id", Long.valueOf(groupId));
		values.put("task_id", Long.valueOf(taskId));
		// Each call inserts a row; no existing link for the same pair is looked up first.
		ContentProviderHelper.safeInsert(context, provider.getContentUri(), values);
	}

	public final void removeTasks(List ids)
	{
		// The filter has no account condition, so links with these task ids are removed for every
		// account; an empty list gives "task_id in (0)".
		String f = "task_id" + BaseDao.inClause(ids);
		ContentProviderHelper.safeDelete(context, provider.getContentUri(), f, null);
	}

	public final void removeTask(long id)
	{
		String f = "task_id" + BaseDao.inClauseSingle(id);
		ContentProviderHelper.safeDelete(context, provider.getContentUri(), f, null);
	}

	public final Map mapGroupTasks()
	{
		String filter = accountSelection;
		ProviderErrorHandler.reportFailure();
		HashMap groupTable = new HashMap();
		Cursor c = ContentProviderHelper.safeQuery(context, provider.getContentUri(), groupTaskColumns(), filter, null, null);
		String str = "GROUP: ---111 " + (c != null ? c.getCount() : 0);
		ProviderErrorHandler.reportFailure();
		if (c != null && c.moveToFirst())
		{
			// 每个分组下存在若干任务。
			do
			{
				long gId = c.getLong(0);
				long tId = c.getLong(1);
				// The long is boxed to Long on both get and put, so rows with the same group id
				// share one list; rows (1,10), (1,11), (2,10) give {1=[10, 11], 2=[10]}.
				if (groupTable.get(gId) == null)
				{
					groupTable.put(gId, new ArrayList());
				}
				((List) groupTable.get(gId)).add(Long.valueOf(tId));
			} while (c.moveToNext());
		}
		ProviderErrorHandler.reportFailure();
		if (c != null)
		{
			c.close();
		}
		return groupTable;
	}

	private Context context;
	private String accountSelection;
	private GroupTaskTable provider;
}
