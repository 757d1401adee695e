/*
 * Sends one operation type together with one or more ids inside a param element. The list
 * constructor joins the ids into one comma-separated string, and the single-id constructor sends
 * one id as text. Nothing is read from the response, and success changes no local state.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.tools.Iks;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class BatchOperationRequest extends BaseRequest {
    public static int MODE_OFF = 0;
    public static int MODE_ON = 1;
    public static int STATE_OFF = 0;
    public static int STATE_ON = 1;
    private String ids;
    private int operationType;

    /**
     * StringUtils2.joinWithComma builds the ids from the list, with ',' as the separator.
     */
    public BatchOperationRequest(Context context, RequestType type, int operationType, List list) {
        super(context, type, null);
        this.operationType = operationType;
        this.ids = StringUtils2.joinWithComma(list, ',');
    }

    public BatchOperationRequest(Context context, RequestType type, int operationType, long id) {
        super(context, type, null);
        this.operationType = operationType;
        this.ids = String.valueOf(id);
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "type", String.valueOf(operationType));
        // ids is already a String; String.valueOf turns a null ids into the text "null" instead of
        // passing null to writeTag.
        writeTag(serializer, "ids", String.valueOf(ids));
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
