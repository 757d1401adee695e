/*
 * Pairs a task with the values a message carries, either progress values or a one-element result
 * array.
 */
package com.quadebex.tools;

final class TaskMessage{
	final BackgroundTask task;
	final Object[] data;

	TaskMessage(BackgroundTask task, Object... data){
		this.task = task;
		this.data = data;
	}
}
