/*
 * Sends a single card id in a param element. parseResponse returns false without reading anything,
 * and onSuccess changes no local state.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class RecloudCardRequest extends BaseRequest {

    private long cardId;

    public RecloudCardRequest(Context context, long cardId, HttpListener listener) {
        super(context, RequestType.QUADEBEX_RECLOUD, listener);
        this.cardId = cardId;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "card_id", String.valueOf(cardId));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // Unlike the other requests in this document, this one returns false; what BaseRequest
        // does with that value applies here.
        return false;
    }

    @Override
    final void onSuccess() {
    }
}
