package com.quadebex.database.dao;

import com.quadebex.data.QueueTask;
import com.quadebex.tools.BackgroundTask;

/**
 * Queue entry that creates its BackgroundTask only when started.
 */
public class DaoTask implements QueueTask
{
	public DaoTask(BaseDao dao, Object param, int mode)
	{
		task = null;
		this.dao = dao;
		this.param = param;
		this.mode = mode;
	}

	@Override
	public final void start()
	{
		synchronized (DaoTask.class)
		{
			task = dao.createTask(mode);
			task.execute(new Object[] { param });
		}
	}

	@Override
	public final boolean matches(Object a)
	{
		// Identity check, so the queue can find this entry from the task passed to removeMatching().
		return task == (BackgroundTask) a;
	}

	private BaseDao dao;
	private Object param;
	private int mode;
	private BackgroundTask task;
}
