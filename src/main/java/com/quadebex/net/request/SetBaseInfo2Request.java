/*
 * Updates a profile name and its career list in one request. Every career in the list is sent as
 * an f element with its id, organization and job. Every id in deleteIds is sent under delete. Both
 * lists are iterated directly, so callers must pass lists, possibly empty, rather than null.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.ContactMethod;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SetBaseInfo2Request extends BaseRequest {
    private String name;
    private List deleteIds;
    private List careers;

    public SetBaseInfo2Request(Context context, String name, List careers, List deleteCareerIds, HttpListener listener) {
        super(context, RequestType.QUADEBEX_SET_BASEINFO2, listener);
        this.name = name;
        deleteIds = deleteCareerIds;
        this.careers = careers;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "name", encode(name));
        serializer.startTag(null, "career");
        // Every element of careers is cast to ContactMethod, so any other element type throws
        // ClassCastException while the body is being written.
        for (Iterator i = careers.iterator(); i.hasNext();) {
            ContactMethod cont = (ContactMethod) i.next();
            serializer.startTag(null, "f");
            // itemId is sent as it stands for each career; there is no state filter here, unlike
            // SetBaseInfo3Request.
            serializer.attribute(null, "career_id", String.valueOf(cont.itemId));
            serializer.attribute(null, "org", encode(cont.getOrgName()));
            serializer.attribute(null, "job", encode(cont.getOrgTitle()));
            serializer.endTag(null, "f");
        }
        serializer.endTag(null, "career");
        serializer.startTag(null, "delete");
        // deleteIds must hold Long values; each one becomes a separate id tag inside delete.
        for (Iterator i = deleteIds.iterator(); i.hasNext();) {
            Long id = (Long) i.next();
            writeTag(serializer, "id", String.valueOf(id));
        }
        serializer.endTag(null, "delete");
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
