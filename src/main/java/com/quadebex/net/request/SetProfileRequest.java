/*
 * Sends a full contact-info update in two sections. The fields section lists deleted field ids
 * first, each with mod 3, then each changed field. The addrs section lists non-empty addresses,
 * with optional location ids, and then deleted address ids marked delete="1". Fields are filtered
 * and written the same way as in SetProfileFieldRequest. All four lists are iterated directly, so
 * callers must pass lists, possibly empty, rather than null.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.PostalAddress;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SetProfileRequest extends BaseRequest {

    private List fields;
    private List addrs;
    private List deleteFieldIds;
    private List deleteAddrIds;

    public SetProfileRequest(Context context, List fields, List addrs, List deleteFieldIds, List deleteAddrIds,
            HttpListener listener) {
        super(context, RequestType.QUADEBEX_SET_PROFILE, listener);
        this.fields = fields;
        this.addrs = addrs;
        this.deleteFieldIds = deleteFieldIds;
        this.deleteAddrIds = deleteAddrIds;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        serializer.startTag(null, "contact_info");
        serializer.startTag(null, "fields");
        // Deleted field ids come first, each as an f element holding only its id and mod 3, the
        // same mod a state-3 field sends.
        for (Iterator i = deleteFieldIds.iterator(); i.hasNext();) {
            Long id = (Long) i.next();
            serializer.startTag(null, "f");
            serializer.attribute(null, "id", String.valueOf(id));
            serializer.attribute(null, "mod", String.valueOf(3));
            serializer.endTag(null, "f");
        }
        for (Iterator i = fields.iterator(); i.hasNext();) {
            ContactMethod cont = (ContactMethod) i.next();
            // The precedence is the same as in SetProfileFieldRequest: the empty-value check
            // filters only state 1, and state 2 and 3 fields are sent even when empty.
            if (cont.getState() == 1 && !TextUtils.isEmpty(cont.getValue())
                    || cont.getState() == 2 || cont.getState() == 3) {
                serializer.startTag(null, "f");
                if (cont.itemId > 0) {
                    serializer.attribute(null, "id", String.valueOf(cont.itemId));
                }
                serializer.attribute(null, "value", encode(cont.getValue()));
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
                serializer.attribute(null, "mod", String.valueOf(cont.getState()));
                serializer.endTag(null, "f");
            }
        }
        serializer.endTag(null, "fields");
        serializer.startTag(null, "addrs");
        for (Iterator i = addrs.iterator(); i.hasNext();) {
            PostalAddress addr = (PostalAddress) i.next();
            // An address is skipped when its toString() is empty; what counts as empty depends on
            // PostalAddress.toString().
            if (!TextUtils.isEmpty(addr.toString())) {
                serializer.startTag(null, "addr");
                // The address id is written for every address, even zero, unlike fields, which
                // omit a non-positive id.
                serializer.attribute(null, "id", String.valueOf(addr.itemId));
                writeTag(serializer, "detail", encode(addr.getExtended()));
                writeTag(serializer, "postcode", encode(addr.getPostalCode()));
                // The location element is written only when at least one of the three parts has a
                // positive type, so an empty location is never sent.
                if (addr.getStreet() != null && addr.getStreet().type > 0 || addr.getCity() != null
                        && addr.getCity().type > 0 || addr.getRegion() != null && addr.getRegion().type > 0) {
                    serializer.startTag(null, "location");
                    // The names shift between sides: the street's type is sent as the country id,
                    // the city's as the province id, and the region's as the city id. For example,
                    // street type 86, city type 0 and region type 120 give country id 86 and city
                    // id 120 with no province.
                    if (addr.getStreet() != null && addr.getStreet().type > 0) {
                        serializer.startTag(null, "country");
                        serializer.attribute(null, "id", String.valueOf(addr.getStreet().type));
                        serializer.endTag(null, "country");
                    }
                    if (addr.getCity() != null && addr.getCity().type > 0) {
                        serializer.startTag(null, "province");
                        serializer.attribute(null, "id", String.valueOf(addr.getCity().type));
                        serializer.endTag(null, "province");
                    }
                    if (addr.getRegion() != null && addr.getRegion().type > 0) {
                        serializer.startTag(null, "city");
                        serializer.attribute(null, "id", String.valueOf(addr.getRegion().type));
                        serializer.endTag(null, "city");
                    }
                    serializer.endTag(null, "location");
                }
                serializer.endTag(null, "addr");
            }
        }
        // Deleted addresses go after the updated ones inside addrs, each carrying only its id and
        // delete="1".
        for (Iterator i = deleteAddrIds.iterator(); i.hasNext();) {
            Long id = (Long) i.next();
            serializer.startTag(null, "addr");
            serializer.attribute(null, "id", String.valueOf(id));
            serializer.attribute(null, "delete", "1");
            serializer.endTag(null, "addr");
        }
        serializer.endTag(null, "addrs");
        serializer.endTag(null, "contact_info");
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
