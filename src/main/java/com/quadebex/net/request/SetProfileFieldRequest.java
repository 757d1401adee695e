/*
 * Sends one contact field change and reads back the field id the server returns. writeBody writes
 * an f element only for a state 1 field with a non-empty value, or for a state 2 or 3 field;
 * otherwise the param element is empty. getFieldId returns the parsed id and is 0 until
 * parseResponse has run.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class SetProfileFieldRequest extends BaseRequest {
    private ContactMethod field;
    private long fieldId;

    public SetProfileFieldRequest(Context context, ContactMethod field, HttpListener listener) {
        super(context, RequestType.QUADEBEX_SET_PROFILE_FIELD, listener);
        this.field = field;
    }

    public final long getFieldId() {
        return fieldId;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        ContactMethod cont = field;
        // && binds tighter than ||, so the empty-value check applies only to state 1. A state 1
        // field with value "" is skipped, while a state 3 field with value "" is still sent.
        if (cont.getState() == 1 && !TextUtils.isEmpty(cont.getValue())
                || cont.getState() == 2 || cont.getState() == 3) {
            serializer.startTag(null, "f");
            // The id attribute is written only for a positive itemId, so a field with no server id
            // yet goes without one.
            if (cont.itemId > 0) {
                serializer.attribute(null, "id", String.valueOf(cont.itemId));
            }
            serializer.attribute(null, "value", encode(cont.getValue()));
            // For TYPE_EMAIL_CUSTOM, type is sent as "email" and the c label is written even when
            // it is empty. For other types, c appears only when a label is present.
            if (cont.getType() == FieldType.TYPE_EMAIL_CUSTOM) {
                serializer.attribute(null, "type", "email");
                serializer.attribute(null, "c", encode(cont.getCustomLabel()));
            } else {
                serializer.attribute(null, "type", cont.getType().toString());
                if (!TextUtils.isEmpty(cont.getCustomLabel())) {
                    serializer.attribute(null, "c", encode(cont.getCustomLabel()));
                }
            }
            serializer.attribute(null, "property", cont.getCategory().toString());
            // mod carries the field's state number, the same value the filter above tested.
            serializer.attribute(null, "mod", String.valueOf(cont.getState()));
            serializer.endTag(null, "f");
        }
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // 0L is passed as the fallback argument to findCdataLong.
        fieldId = parser.findCdataLong(parser.resultData(), "field_id", 0L);
        return true;
    }

    @Override
    final void onSuccess() {
    }
}
