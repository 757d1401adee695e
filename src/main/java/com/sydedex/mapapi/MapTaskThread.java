/*
 * Background worker that runs queued requests one at a time. addTask inserts each new request at
 * index 0 of the queue, and run polls under the same lock. clearTasks drops pending requests along
 * with their bitmap keys. shutdown ends the loop by clearing a volatile flag and interrupting the
 * running thread.
 */
package com.sydedex.mapapi;

final class MapTaskThread extends Thread {
	MapView mapView;
	TaskQueue tasks = new TaskQueue();
	private Thread runner;
	private int idleDelay = 30;
	private volatile boolean running = true;

	/**
	 * Removes every pending request's keys from the bitmap manager and flushes it. Only then does
	 * it clear the keys of requests flagged clearKeys, and it empties the queue last.
	 */
	public final synchronized void clearTasks() {
		for (int i = 0; i < this.tasks.size(); ++i) {
			RequestType requestType = (RequestType) this.tasks.get(i);
			for (int j = 0; j < requestType.keys.size(); ++j) {
				BitmapManager bitmapManager = this.mapView.bitmapManager;
				String str1 = (String) requestType.keys.get(j);
				bitmapManager.removeKey(str1);
			}
		}
		BitmapManager bitmapManagerX = this.mapView.bitmapManager;
		bitmapManagerX.flush();
		for (int i = 0; i < this.tasks.size(); i++){
			RequestType requestType = (RequestType) this.tasks.get(i);
			if (!requestType.clearKeys)
				continue;
			for (int j = 0; j < requestType.keys.size(); ++j) {
				BitmapManager bitmapManager = this.mapView.bitmapManager;
				String str1 = (String) requestType.keys.get(j);
				bitmapManager.clearKey(str1);
			}
		}
		this.tasks.clear();
	}

	public final synchronized void addTask(RequestType requestType) {
		this.tasks.insertElementAt(requestType, 0);
	}

	@Override
	public final void run() {
		this.runner = Thread.currentThread();
		while (running) {
			RequestType requestType;
			synchronized (this) {
				requestType = (RequestType) this.tasks.poll();
			}
			if (requestType == null) {
				try {
					sleep(idleDelay);
				} catch (Exception localException1) {
				}
			}else{
				// A request younger than 50 ms has already been polled, so it is discarded without
				// running.
				if (System.currentTimeMillis() - requestType.timestamp > 50L) requestType.execute();
			}
			try {
				// Every pass pauses 200 ms, so at most five requests run per second.
				Thread.sleep(200L);
			} catch (Exception localException) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public final void shutdown() {
		this.running = false;
		if (this.runner != null)
			this.runner.interrupt();
	}
}
