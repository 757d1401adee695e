/*
 * Tells the server to close the tip for one card, identified by its record id. Once the request
 * succeeds, it resets that card's order to 0 on the local Card object in place.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CloseElectronicTipRequest extends BaseRequest {
    private Card element;

    public CloseElectronicTipRequest(Context context, Card e, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CLOSE_ELE_TIP, listener);
        element = e;
    }

    /*
        <param>
          <id>id</id>  //记录标识
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "id", String.valueOf(element.getRecordId()));
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {
        // The card's existing timestamp is passed back unchanged, so only the order value moves to
        // 0.
        element.setOrder(0, element.getTimestamp());
    }
}
