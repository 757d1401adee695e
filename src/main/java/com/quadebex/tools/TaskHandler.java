/*
 * Handles BackgroundTask messages. Message 2 forwards progress to onProgressUpdate. Message 1
 * calls onPostExecute unless the task was cancelled, then marks it FINISHED in either case.
 */
package com.quadebex.tools;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler{
	public final void handleMessage(Message message){
		TaskMessage tm = (TaskMessage)message.obj;
		switch (message.what){
		case 2:tm.task.onProgressUpdate(tm.data);break;
		case 1:
			if( !tm.task.cancelled.get())tm.task.onPostExecute(tm.data[0]);
			tm.task.status = TaskStatus.FINISHED;break;
		default:break;
		}
	}
}
