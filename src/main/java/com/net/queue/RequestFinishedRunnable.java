/*
 * Posted to the main thread by Request.finish to write the final event there and close the
 * request's event log. It uses the event name and thread id captured when finish was called.
 */
package com.net.queue;

final class RequestFinishedRunnable implements Runnable {
    private Request request;
    private String event;
    private long threadId;

    RequestFinishedRunnable(Request request, String event, long threadId) {
        this.request = request;
        this.event = event;
        this.threadId = threadId;
    }

    @Override
    public final void run() {
    	request.eventLog.add(event, threadId);
    	request.eventLog.finish(request.toString());
    }
}
