/*
 * Asks the server to exchange e-cards with another user, whose id is sent as object_uid. Nothing
 * is read from the response, and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ExchangeEcardRequest extends BaseRequest {
    private long objectUid;


    public ExchangeEcardRequest(Context context, long uid, HttpListener listener) {
        super(context, RequestType.QUADEBEX_EXCHANGE_ECARD, listener);
        objectUid = uid;
    }

    /*
        <param>
          <object_uid>id</object_uid>  //对方用户id
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        // The long id is written in decimal; for example, 1024 becomes "1024".
        writeTag(serializer, "object_uid", String.valueOf(objectUid));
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
