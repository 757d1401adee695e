/*
 * Base type for queued work. A dispatcher thread calls the subclass's perform, and the result or
 * RequestError reaches the listener through onComplete. Requests are ordered by the sequence that
 * the queue assigns. When logging is enabled, markers go to an event log. Otherwise the first
 * marker records a start time, and finish logs the total only when it reaches 500 ms. finish also
 * removes the request from its queue's in-flight set.
 */
package com.net.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class Request implements Comparable {
    final com.quadebex.tools.EventLog eventLog = 
    		com.quadebex.tools.Log2.isEnabled() ? new com.quadebex.tools.EventLog(com.quadebex.tools.Log2.get("Fly")) : null;
    private long startTimeMs;
    private RequestQueue requestQueue;
    private ResponseListener listener;
    private int sequence;
    
	@Override
	public int compareTo(Object object) {
		Request other = (Request) object;
		// A lower sequence sorts first. For example, sequences 3 and 5 give -2, so the priority
		// queue hands out 3 before 5.
		return this.sequence - other.sequence;
	}

    public Request(ResponseListener listener) {
    	this.listener = listener;
    }

    protected abstract Object perform() throws RequestError;

    public final void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void addMarker(String tag) {
        if (eventLog != null) {
        	// The value stored with each marker is the current thread's id.
        	long elapsedRealtime = Thread.currentThread().getId();
        	eventLog.add(tag, elapsedRealtime);
        } else if (startTimeMs == 0L) {
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public final boolean isCanceled() {
        return false;
    }

    final void finish(final String tag) {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        
        if(eventLog != null) {
        	final long elapsedRealtime = Thread.currentThread().getId();
            // The event log is written only on the main thread. From any other thread, the final
            // entry is posted there and this call returns early.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new RequestFinishedRunnable(this, tag, elapsedRealtime));
                return;
            }
            eventLog.add(tag, elapsedRealtime);
            eventLog.finish(this.toString());
        } else {
            long requestTime = SystemClock.elapsedRealtime() - startTimeMs;
            // For example, a start at 1000 ms and a finish at 1700 ms gives 700, which is logged;
            // 499 or less is not.
            if (requestTime >= 500L) {
            	Object[] args = new Object[] { requestTime, this.toString() };
            	com.quadebex.tools.Log2.get("Fly").debug("%d ms: %s", args);
            }
        }
    }

    public final void markDelivered() {
    }

    public final void notifyListenerResponse(Response response) {
        if (listener != null) {
            listener.onComplete(response.getResult(), null);
        }
    }

    public final void notifyListenerError(RequestError error) {
        if (listener != null) {
            listener.onComplete(null, error);
        }
    }
}
