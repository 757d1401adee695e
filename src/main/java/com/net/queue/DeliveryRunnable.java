/*
 * Hands one request's outcome to the request's listener on whatever thread runs the handler it was
 * posted to, then finishes the request. A canceled request only gets a marker: it gets no
 * callback, no finish and no trailing runnable.
 */
package com.net.queue;

final class DeliveryRunnable implements Runnable {
    private final Request request;
    private final Response response;
    private final Runnable runnable;

    DeliveryRunnable(final HandlerResponseDelivery responseDelivery, Request request, Response response, Runnable runnable) {
        this.request = request;
        this.response = response;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        if (request.isCanceled()) {
            request.addMarker("cancelled-at-delivery");
            return;
        }

        if (response.isSuccess()) {
            request.notifyListenerResponse(response);
        } else {
            // A failed Response carries its RequestError, so the listener receives a null result
            // alongside it.
            request.notifyListenerError(response.getError());
        }

        request.finish("done");

        if (runnable != null) {
            runnable.run();
        }
    }
}
