/*
 * Worker body of a BackgroundTask: flags the task as invoked, lowers the thread priority, runs
 * doInBackground with the stored params and posts the result.
 */
package com.quadebex.tools;

import android.os.Process;

final class TaskCallable extends WorkerCallable{
	private BackgroundTask owner;
	TaskCallable(BackgroundTask task){owner = task;}

	public final Object call(){
		owner.taskInvoked.set(true);
		Process.setThreadPriority(10);
		return owner.postResult(owner.doInBackground(params));
	}
}
