/*
 * add tags a request with this queue and a rising sequence number, records it in an in-flight set,
 * and puts it on a priority queue shared by every dispatcher thread. Nothing runs until start2 is
 * called, and start2 first stops any earlier dispatchers. Results reach listeners on the main
 * thread, and finish drops the request from the set.
 */
package com.net.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {
	private AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * Guarded by synchronizing on the set itself, because add runs on caller threads and finish
     * runs on whichever thread finishes the request.
     */
    private final Set currentRequests = new HashSet();
    private final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    private RequestDispatcher[] dispatchers;
    private ResponseDelivery delivery;

    public RequestQueue(int dispatcherCount) {
        // A count of zero creates no dispatchers, so added requests are never taken.
        this.dispatchers = new RequestDispatcher[dispatcherCount];
        this.delivery = new HandlerResponseDelivery(new Handler(
        		Looper.getMainLooper())); 
    }

    public final void start2() {
    	this.stop();
    	for (int i = 0; i < dispatchers.length; ++i) {
    		dispatchers[i] = new RequestDispatcher(networkQueue, delivery); 
    		dispatchers[i].start();
    	}
    }

    public final void stop() {
        for (int i = 0; i < dispatchers.length; ++i) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    public final Request add(Request Request) {
    	Request.setRequestQueue(this);
    	synchronized (currentRequests) {
    		currentRequests.add(Request);
    	}

    	Request.setSequence(sequenceGenerator.incrementAndGet());
    	Request.addMarker("add-to-queue");
    	networkQueue.add(Request);
    	return Request;
    }

    final void finish(final Request Request) {
    	synchronized (currentRequests) {
    		currentRequests.remove(Request);
    	}
    }
}
