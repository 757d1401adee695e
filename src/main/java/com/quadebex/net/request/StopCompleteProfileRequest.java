/*
 * Sends a stop-complete-profile request whose body is an empty param element, ignores the response
 * contents, and does nothing on success.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class StopCompleteProfileRequest extends BaseRequest {
    public StopCompleteProfileRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_STOP_COMPLETE_PROFILE, listener);
    }

    /*
    <param>
    </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        // The empty param element is still written, so the body keeps the same outer shape as
        // requests that carry fields.
        serializer.startTag(null, "param");

        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {
    }
}
