/*
 * Delivers results and errors by wrapping each one in a DeliveryRunnable and posting it to the
 * given Handler. Listener callbacks therefore run on that handler's thread, not on the dispatcher
 * thread that calls these methods.
 */
package com.net.queue;

import android.os.Handler;

final class HandlerResponseDelivery implements ResponseDelivery {
    private final Handler handler;

    HandlerResponseDelivery(Handler handler) {
    	this.handler = handler;
    }

    @Override
    public final void deliverResponse(Request request, Response response) {
        request.markDelivered();
        request.addMarker("post-result");
        handler.post(new DeliveryRunnable(this, request, response, null));
    }

    @Override
    public final void deliverError(Request request, final RequestError error) {
        request.addMarker("post-error");
        // The error becomes a failure Response so that DeliveryRunnable handles both paths the
        // same way.
        final Response response = Response.failure(error);
        handler.post(new DeliveryRunnable(this, request, response, null));
    }
}
