/*
 * Searches companies by a name key and collects each returned item as a name/count pair, keeping
 * the server's order. While parsing, it also records whether any returned name equals the query
 * exactly. Callers read the public companies list and hasExactMatch after the request finishes.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.StringIntPair;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class GetCompanyRequest extends BaseRequest {
    public String name;
    /**
     * Raw list holding StringIntPair entries, appended in the order the item tags appear.
     */
    public List companies = new ArrayList();
    private boolean exactMatch = false;

    public GetCompanyRequest(Context context, String name, HttpListener listener) {
        super(context, RequestType.QUADEBEX_GET_COMPANY, listener);
        this.name = name;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "key", encode(name));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        int result = parser.resultData();
        int companiesTag = parser.find(result, "companies");
        int companyTag = parser.find(companiesTag, "item");
        // Walks sibling item tags under companies; the parser uses 0 for no tag, so a missing
        // companies or item element ends the loop at once and leaves the list empty.
        while (companyTag != 0) {
            String compName = decode(parser.findAttrib(companyTag, "name"));
            int count = parser.findAttribInt(companyTag, "count", 0);
            // String.equals is case-sensitive and uses the name as given, not the encoded key:
            // "Acme" against "acme" does not set exactMatch.
            if (compName.equals(name)) {
                exactMatch = true;
            }
            companies.add(new StringIntPair(compName, count));
            companyTag = parser.nextTag(companyTag);
        }
        return true;
    }

    @Override
    final void onSuccess() {
    }

    public final boolean hasExactMatch() {
        return exactMatch;
    }
}
