/*
 * Checked exception thrown by perform, optionally wrapping the underlying cause.
 */
package com.net.queue;

public final class RequestError extends Exception {
	public RequestError() {}

	public RequestError(Throwable throwable) {
		super(throwable);
	}
}
