package com.quadebex.tools;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future a BackgroundTask submits. When it completes without the worker having posted a
 * result (cancelled before it ran), done() posts one, so the handler still finishes the task.
 */
final class TaskFutureTask extends FutureTask {
	private final BackgroundTask task;

	TaskFutureTask(BackgroundTask task, WorkerCallable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			ProviderErrorHandler.logError();
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		}
	}
}
