/*
 * Deletes a list of cards on the server by sending each id as an id element inside ids. After
 * success, it removes the same ids from CardCache and broadcasts card_modified. The list passed in
 * is kept by reference, so its contents at the time the body is written, and again at onSuccess,
 * decide what is sent and what is removed.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.CardCache;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class DeleteCardsRequest extends BaseRequest {
    private List cardIds;

    public DeleteCardsRequest(Context context, List ids, HttpListener listener) {
        super(context, RequestType.QUADEBEX_DELETE_CARDS, listener);
        cardIds = ids;
    }

    /*
    <param>
        <ids> //被删除的记录 id
            <id>id1</id>
        </ids>
    </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        serializer.startTag(null, "ids");
        // Each element is turned into text with String.valueOf, so an empty list sends an empty
        // ids element.
        for (int i = 0; i < cardIds.size(); i++) {
            writeTag(serializer, "id", String.valueOf(cardIds.get(i)));
        }
        serializer.endTag(null, "ids");
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        int groupNode = parser.find(dataNode, "groups");
        int itemNode = parser.find(groupNode, "item");
        while (itemNode != 0) {
            itemNode = parser.nextTag(itemNode);
        }
        return true;
    }

    @Override
    void onSuccess() {
        CardCache cardCache = CardCache.getInstance(context);
        cardCache.removeCards(cardIds);
        BroadcastHelper.send(context, "card_modified");
    }
}
