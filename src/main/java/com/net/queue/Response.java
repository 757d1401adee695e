/*
 * Immutable holder for either a request's result or its error, built through success or failure.
 */
package com.net.queue;

public final class Response {
    public static Response success(Object result) {
        return new Response(result);
    }

    public static Response failure(RequestError error) {
        return new Response(error);
    }
    
    private Object result;
    private RequestError error;

    public final Object getResult() {
    	return result;
    }

    public final RequestError getError() {
    	return error;
    }

    /**
     * Success depends only on error being null, so success(null) still counts as a success.
     */
    public final boolean isSuccess() {
        return (error == null);
    }

    private Response(Object result) {
    	this.result = result;
    }

    private Response(RequestError error) { 
        this.error = error;
    }
}
