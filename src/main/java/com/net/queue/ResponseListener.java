package com.net.queue;

/**
 * error is null on success, and result is always null on failure.
 */
public interface ResponseListener {
	/** Called with either the result or the error of a request. */
    void onComplete(Object result, RequestError error);
}
