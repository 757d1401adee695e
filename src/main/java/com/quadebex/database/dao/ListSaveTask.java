/*
 * Saves a list of items for a DAO in the background, inserting each item whose id is not yet
 * stored for the account and updating the others. The whole list is written under the
 * BaseDao.class lock, and afterwards onPostExecute removes the task's queue entry.
 */
package com.quadebex.database.dao;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.quadebex.data.BaseItem;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;

public final class ListSaveTask extends BackgroundTask
{

	@Override
	protected final Object doInBackground(Object params[])
	{
		return saveList(params);
	}

	@Override
	protected final void onPostExecute(Object a)
	{
		// The queue finds the entry through DaoTask.matches, which compares its task to this
		// object by identity.
		BaseDao.taskQueue.removeMatching(this);
	}

	private Void saveList(Object... params)
	{
		// synchronized 同步操作
		synchronized (BaseDao.class)
		{
			try
			{
				ArrayList list = (ArrayList) params[0];
				final Uri uri = dao.provider.getContentUri();
				int size = list.size();
				// for循环如果存在，则更新，如果没有则新增一条
				for (int i = 0; i < size; i++)
				{
					// A failing item is logged and skipped, so the items after it are still saved.
					try
					{
						BaseItem item = (BaseItem) list.get(i);
						Cursor cursor = ContentProviderHelper.safeQuery(dao.context, uri, new String[] { "id" },
								(new StringBuilder()).append(dao.accountSelection).append(BaseDao.AND_CLAUSE).append("id=")
										.append(item.itemId).toString(), null, null);
						if (cursor != null && cursor.getCount() != 0)
						{
							// A new cursor sits before the first row, so this moves onto that row
							// and is true whenever the count is above zero.
							if (cursor.moveToNext())
							{
								dao.updateById(item);
							}
						}
						else
						{
							dao.insertRow(item);
						}
						if (cursor != null)
						{
							cursor.close();
						}
					}
					catch (Exception excep)
					{
						Log.e("ListSaveTask", "Failed to save list item " + i, excep);
					}
				}

			}
			catch (Exception excep)
			{
				Log.e("ListSaveTask", "Failed to save list", excep);
			}
		}
		return null;
	}

	protected ListSaveTask(BaseDao dao)
	{
		this.dao = dao;
	}

	private BaseDao dao;
}
