package com.quadebex.tools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a shared thread pool and delivers progress and the result through a
 * static TaskHandler. execute() moves the task from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread, stores the params in the worker and hands the FutureTask to the executor. The
 * worker posts the result as message 1 and publishProgress posts message 2. TaskHandler then calls
 * onPostExecute unless the task was cancelled, and sets FINISHED, so a task runs once.
 */
public abstract class BackgroundTask {
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	private static final BlockingQueue poolQueue = new LinkedBlockingQueue(10);
	/**
	 * The pool keeps five core threads and queues up to ten more tasks. Once the queue is full it
	 * adds threads up to 128, ending extra idle ones after one second. Past that limit execute
	 * rejects the task with an exception.
	 */
	private static Executor threadPool = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolQueue, threadFactory);
	private static final TaskHandler handler = new TaskHandler();

	private static volatile Executor defaultExecutor = threadPool;

	volatile TaskStatus status = TaskStatus.PENDING;

	final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final WorkerCallable worker = new TaskCallable(this);
	private final FutureTask future = new TaskFutureTask(this, worker);

	// posts the result only if the worker never started
	void postResultIfNotInvoked(Object result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	Object postResult(Object result) {
		// Message 1 carries the result wrapped in a one-element array, which TaskHandler reads
		// back as data[0].
		handler.obtainMessage(1, new TaskMessage(this, new Object[]{result})).sendToTarget();
		return result;
	}

	protected void onPreExecute(){}; 
	protected void onPostExecute(Object result){};
	protected void onProgressUpdate(Object... values){};

	public final boolean isCancelled(){
		return cancelled.get();
	}

	/**
	 * The flag is set before cancelling the future, so a result that still arrives skips
	 * onPostExecute and later progress is dropped.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning){
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final BackgroundTask execute(Object... params){
		Executor executor = defaultExecutor;
		if(status != TaskStatus.PENDING){
			switch(this.status){
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		status = TaskStatus.RUNNING;
		// onPreExecute finishes before the work is handed off, so it runs before doInBackground
		// starts.
		onPreExecute();

		// The params must be stored before execute, because the worker reads them when call()
		// runs.
		worker.params = params;
		executor.execute(future);

		return this;
	}

	protected final void publishProgress(Object... values){
		// Progress goes out as message 2 and is discarded once the task is cancelled.
		if(!cancelled.get())handler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
	}

	protected abstract Object doInBackground(Object... params);
}
