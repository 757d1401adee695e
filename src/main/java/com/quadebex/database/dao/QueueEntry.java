/*
 * Ties one cache, a payload and an action code into a unit that the shared task queue can start
 * and later match.
 */
package com.quadebex.database.dao;

import com.quadebex.data.QueueTask;
import com.quadebex.tools.BackgroundTask;

public class QueueEntry implements QueueTask {
    private int action;
    private BaseSyncCache owner;
    private Object payload;
    private BackgroundTask task;

    public QueueEntry(BaseSyncCache baseSyncCache, Object obj, int i) {
        this.owner = baseSyncCache;
        this.payload = obj;
        this.action = i;
    }

    @Override
    public final void start() {
        synchronized (QueueEntry.class) {
            // Creates a fresh task from the owner's action code on each start and runs it with the
            // payload as its single argument.
            this.task = this.owner.createTask(this.action);
            this.task.execute(new Object[]{this.payload});
        }
    }

    @Override
    public final boolean matches(Object obj) {
        // Identity comparison pairs this entry with the exact task it started.
        return this.task == ((BackgroundTask) obj);
    }
}
