/*
 * Sets a remark text on a card identified by its record id. When built from a Card, a successful
 * request also writes the remark into the card's note and saves the card. The id-only constructor
 * leaves card null, so onSuccess then does nothing locally.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class RemarkCardRequest extends BaseRequest {
    private Card card;
    private String remark;
    private long cardId;

    public RemarkCardRequest(Context context, Card card, String remark, HttpListener listener) {
        super(context, RequestType.QUADEBEX_REMARK_CARD, listener);
        this.card = card;
        // The card must be non-null here, because its record id is read immediately.
        cardId = this.card.getRecordId();
        this.remark = remark;
    }

    public RemarkCardRequest(Context context, long cardId, String remark, HttpListener listener) {
        super(context, RequestType.QUADEBEX_REMARK_CARD, listener);
        this.cardId = cardId;
        this.remark = remark;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "id", String.valueOf(cardId));
        // The remark goes through encode before it is written, as free text does elsewhere in
        // these requests.
        writeTag(serializer, "text", encode(remark));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    final void onSuccess() {
        // Only the Card constructor sets card, so this local update and save happen only for that
        // path.
        if (card != null) {
            card.setNote(remark);
            card.save(context);
        }
    }

    public final String getRemark() {
        return remark;
    }
}
