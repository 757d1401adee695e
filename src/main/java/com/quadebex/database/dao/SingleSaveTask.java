/*
 * Saves one or more items for a DAO in the background under the BaseDao.class lock, inserting
 * those whose id is missing for the account and updating the rest, then removes its own queue
 * entry.
 */
package com.quadebex.database.dao;

import android.database.Cursor;
import android.net.Uri;

import com.quadebex.data.BaseItem;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.ContentProviderHelper;

final class SingleSaveTask extends BackgroundTask
{

	@Override
	protected final Object doInBackground(Object params[])
	{
		return saveAll(params);
	}

	@Override
	protected final void onPostExecute(Object a)
	{
		BaseDao.taskQueue.removeMatching(this);
	}

	private Void saveAll(Object... params)
	{
		// synchronized 同步操作
		synchronized (BaseDao.class)
		{
			// DaoTask passes a one-element array, so this loop normally runs once.
			int size = params.length;
			for (int i = 0; i < size; i++)
			{
				BaseItem item = (BaseItem) params[i];
				final Uri uri = dao.provider.getContentUri();
				// Unlike ListSaveTask there is no catch here, so an exception for one item stops
				// the items after it.
				Cursor c = ContentProviderHelper.safeQuery(dao.context, uri, new String[] { "id" },
						(new StringBuilder()).append(dao.accountSelection).append(BaseDao.AND_CLAUSE).append("id=")
								.append(item.itemId).toString(), null, null);
				// 如果没有数据则新增，如果有数据则更新
				if (c != null && c.getCount() != 0)
				{
					if (c.moveToNext())
					{
						dao.updateById(item);
					}
				}
				else
				{
					dao.insertRow(item);
				}
				if (c != null)
				{
					c.close();
				}
			}

		}
		return null;
	}

	SingleSaveTask(BaseDao dao)
	{
		this.dao = dao;
	}

	private BaseDao dao;
}
