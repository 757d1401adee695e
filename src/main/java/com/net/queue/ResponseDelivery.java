package com.net.queue;

/**
 * Hands request outcomes from dispatcher threads to the thread where listeners should run.
 */
public interface ResponseDelivery {
	/** Delivers a successful response for the request. */
    void deliverResponse(Request request, Response response);
    
	/** Delivers an error for the request. */
    void deliverError(Request request, RequestError error);
}
