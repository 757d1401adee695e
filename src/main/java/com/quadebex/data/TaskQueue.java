/*
 * Starts QueueTask items in add order with at most capacity started at once; the first started
 * list entries are the running ones. add and removeMatching both call startNext. A slot frees only
 * when a started task is removed through removeMatching, because nothing here marks a task as
 * finished.
 */
package com.quadebex.data;

import java.util.ArrayList;

public final class TaskQueue {
    public ArrayList<QueueTask> tasks = new ArrayList<>();
    private int capacity;
    public int started = 0;

    public TaskQueue(int capacity2) {
        this.capacity = 3;
        this.capacity = capacity2;
    }

    public final synchronized void add(QueueTask task) {
        this.tasks.add(task);
        startNext();
    }

    public final synchronized void removeMatching(Object key) {
        try {
            for (int i = this.tasks.size() - 1; i >= 0; i--) {
                if (this.tasks.get(i).matches(key)) {
                    this.tasks.remove(i);
                    // Tasks below index started have already started, so removing one frees a
                    // slot. Example: capacity 2, tasks [a,b,c], started 2; removing a leaves [b,c]
                    // with started 1, and then c starts.
                    if (i < this.started) {
                        this.started--;
                    }
                }
            }
            if (this.started < 0) {
                this.started = 0;
            }
            startNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts queued tasks until the capacity of running tasks is reached
    private void startNext() {
        if (this.started < this.capacity) {
            for (int i = this.started; i < Math.min(this.capacity, this.tasks.size()); i++) {
                this.tasks.get(i).start();
                this.started++;
            }
        }
    }
}
