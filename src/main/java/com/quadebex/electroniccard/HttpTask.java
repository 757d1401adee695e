/*
 * Performs one request's network exchange and reports back when it finishes. doInBackground sends
 * the request's HttpRequest through HttpSender, which returns the filled-in response and reports
 * progress to this task. onPostExecute checks the status, calls the listener's onHttpResult unless
 * the request was cancelled, and removes the request from HttpClient's requestQueue.
 */
package com.quadebex.electroniccard;

import android.os.Message;

import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.Log2;
import com.quadebex.net.request.BaseRequest;

final class HttpTask extends BackgroundTask
        implements ProgressListener
{
    private HttpClient client;

    HttpTask(HttpClient paramHttpClient) {
        this.client = paramHttpClient;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        // Only the first array element is sent; every call in HttpClient passes exactly one
        // request.
        return sendRequest((BaseRequest[]) paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        BaseRequest localBaseRequest = (BaseRequest) paramObject;
        HttpRequest localHttpRequest = localBaseRequest.getResponse();
        if (localHttpRequest != null) {
            if (Log2.isEnabled()) {
                HttpClient localHttpClient4 = this.client;
                Object[] arrayOfObject = new Object[3];
                arrayOfObject[0] = localHttpRequest.getType().toString();
                arrayOfObject[1] = Integer.valueOf(localHttpRequest.getResponseCode());
                arrayOfObject[2] = localHttpRequest.getResponseText();
                localHttpClient4.log.debug("\nRECEIVE<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<: type => %s, status => %d\n%s",
                        arrayOfObject);
            }
            // Any status other than 200 sets result code 1 and skips handleResponse; a request
            // whose response holder is null gets neither.
            if (localHttpRequest.getResponseCode() != 200)
                localBaseRequest.setResultCode(1);
            else
                localBaseRequest.handleResponse();
        }

        // A cancelled request still has its response handled above but gets no callback.
        if (!localBaseRequest.isCancelled())
        {
            BaseRequest.isLegacy();
            if (localBaseRequest.getListener() != null)
                localBaseRequest.getListener().onHttpResult(localBaseRequest);
        }
        // The request was already removed in sendRequest's finally block and is removed again
        // here, after the callback.
        this.client.requestQueue.removeMatching(localBaseRequest);
        super.onPostExecute(localBaseRequest);
    }

    private BaseRequest sendRequest(BaseRequest...paramArrayOfBaseRequest) {
            try {
                HttpRequest localHttpRequest = paramArrayOfBaseRequest[0].getResponse();
                if (localHttpRequest != null) {
                    if (Log2.isEnabled()) {
                        HttpClient localHttpClient = this.client;
                        Object[] arrayOfObject = new Object[3];
                        arrayOfObject[0] = localHttpRequest.getType().toString();
                        arrayOfObject[1] = localHttpRequest.getUrl();
                        arrayOfObject[2] = localHttpRequest.getBody();
                        localHttpClient.log.debug("\nSEND>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>: %s\nurl => %s\nbody => %s",
                               arrayOfObject);
                    }
                    // HttpSender receives this task for progress reports, and the HttpRequest it
                    // returns replaces the one stored on the request.
                    localHttpRequest = new com.quadebex.electroniccard.HttpSender(this.client.context, this).send(paramArrayOfBaseRequest[0].getResponse());
                    paramArrayOfBaseRequest[0].setResponse(localHttpRequest);
                }
                return paramArrayOfBaseRequest[0];
            }
        finally {
                // This runs even when sending throws, so a failed request does not stay in the
                // queue.
                this.client.requestQueue.removeMatching(paramArrayOfBaseRequest[0]);
            }
         }

    @Override
    public final void onProgress(Progress paramProgress) {
        // Posts code 3 with the progress value in arg1 to HttpClient's main-looper handler, which
        // acts only on multiples of ten.
        Message localMessage = this.client.getHandler().obtainMessage(3, paramProgress.progress, 0);
        this.client.getHandler().sendMessage(localMessage);
    }
}
