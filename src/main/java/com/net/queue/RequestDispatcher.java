/*
 * Worker thread that repeatedly takes requests from a shared blocking queue and runs perform on
 * itself at background priority. It then passes the result or error to a ResponseDelivery. Several
 * dispatchers can share one queue, and each taken request goes to only one of them.
 */
package com.net.queue;

import java.util.concurrent.BlockingQueue;

final class RequestDispatcher extends Thread {
    private BlockingQueue queue; // 处理此请求队列.
    private ResponseDelivery delivery;
    private volatile boolean quitting;
 
    RequestDispatcher(BlockingQueue queue, ResponseDelivery delivery) {
    	this.queue = queue;
    	this.delivery = delivery;
    }

    /**
     * The flag is set before interrupting so that, when take throws, the loop sees it and exits
     * instead of waiting again.
     */
    public final void quit() {
        quitting = true;
        interrupt();
    }

    @Override
    final public void run() {
    	Object[] args = new Object[]{};
    	com.quadebex.tools.Log2.get("Fly").info("start task dispatcher", args);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            Request request;
            try {
                request = (Request) queue.take();
                request.addMarker("queue-take");
            } catch (InterruptedException e) {
                if (quitting) {
                    return;
                }
                // An interrupt without quit is ignored, and the loop waits for the next request.
                continue;
            }

            try {
                if (request.isCanceled()) {
                    request.finish("before-perform-cancelled");
                    continue;
                }
                // Runs on this dispatcher thread. A RequestError becomes an error delivery, and
                // any other Exception is logged and wrapped in a RequestError, so one failing
                // request does not end the loop.
                final Object result = request.perform();
                request.addMarker("task-complete");

                if (request.isCanceled()) {
                    request.finish("after-perform-cancelled");
                    continue;
                }

                request.markDelivered();
                delivery.deliverResponse(request, Response.success(result));
            } catch (RequestError requestError) {
            	delivery.deliverError(request, requestError);
            } catch (Exception e) {
            	args = new Object[]{e.toString()};
            	com.quadebex.tools.Log2.get("Fly").info("Unhandled exception %s", args);
            	delivery.deliverError(request, new RequestError(e));
            }
        }
    }
}
