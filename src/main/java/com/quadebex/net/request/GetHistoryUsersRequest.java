/*
 * Fetches up to maxCount users from history and turns each returned user element into a NamePair
 * of card id, decoded name and picture URL. writeBody lets the base class write its part first,
 * then adds the maxcount param. parseResponse clears the list before filling it, so getUsers
 * reflects only the latest parsed response.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.NamePair;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class GetHistoryUsersRequest extends BaseRequest {
    private long maxCount;
    private List<NamePair> users = new ArrayList<NamePair>();

    public GetHistoryUsersRequest(Context context, long count, HttpListener listener) {
        super(context, RequestType.QUADEBEX_QR_HISTORY_USERS, listener);
        maxCount = count;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        // The base body is written before the param element, so its output comes first in the
        // request.
        super.writeBody(serializer);
        serializer.startTag(null, "param");
        writeTag(serializer, "maxcount", String.valueOf(maxCount));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // Clearing first keeps a repeated parse from appending duplicates of earlier users.
        users.clear();
        int tag = parser.resultData();
        int usersTag = parser.find(tag, "users");
        // A response without a users element still counts as parsed and leaves the list empty.
        if (usersTag != 0) {
            int userTag = parser.find(usersTag, "user");
            while (userTag != 0) {
                long cardId = longOrZero(parser.findAttribLong(userTag, "card_id"));
                String photoUrl = parser.findAttrib(userTag, "picture");
                String name = decode(parser.findCdata(userTag, "name"));
                NamePair user = new NamePair(cardId, name, photoUrl);
                users.add(user);
                userTag = parser.nextTag(userTag);
            }
        }
        return true;
    }

    @Override
    final void onSuccess() {
    }

    /**
     * Returns the live list rather than a copy, so the next parse clears what a caller holds.
     */
    public final List<NamePair> getUsers() {
        return users;
    }
}
