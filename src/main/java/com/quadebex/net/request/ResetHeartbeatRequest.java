/*
 * Sends an empty param element; the response is not read, and success changes no local state.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ResetHeartbeatRequest extends BaseRequest {
    public ResetHeartbeatRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_RESET_MYHEARBEAT, listener);
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        // The param element is written even though it has no children, so the body always contains
        // it.
        serializer.startTag(null, "param");
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    final void onSuccess() {
    }
}
