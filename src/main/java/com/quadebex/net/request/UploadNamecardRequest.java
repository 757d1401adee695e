/*
 * Handles the reply to a name card upload. parseResponse reads the upload id and, when it is
 * nonzero, reads the image path (given a size suffix by ImagePathUtils) and the remaining, total
 * and cert counters. It then stars the card whose id the caller set through setCardId, if
 * CardCache holds it, and onSuccess saves the three counters through AccountManager.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.Iks;

public final class UploadNamecardRequest extends BaseRequest {
    private long cardId;
    private long resultId;
    private String image;
    private int todayRemain;
    private int todayTotal;
    private int certTotal;

    public final long getCardId() {
        return cardId;
    }

    /**
     * Call this before the response is parsed so the starring step can find the card; with the
     * default 0, no card is starred.
     */
    public final void setCardId(long newId) {
        this.cardId = newId;
    }

    public final String getImage() {
        return image;
    }

    public final int getTodayRemain() {
        return todayRemain;
    }

    /*
    <root>
            <status>ok</status>
            <data>
            <upload>
                        <id><![CDATA[90]]></id>
                        <img><![CDATA[/uploads/201204/e54ff8de1519d191f3af8f36fed67bad.jpg]]></img>
                        <today_remain><![CDATA[25]]></today_remain>
                        <today_total>></today_total>
                        <cert_total><![CDATA[327]]></cert_total>
            </upload>
            </data>
    </root>
     */
    public UploadNamecardRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_UPLOAD_NAMECARD, 256, listener);
    }

    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        // A zero data handle makes parsing return false and leaves every field at its default.
        if (dataNode == 0) {
            return false;
        }

        resultId = longOrZero(parser.findCdataLong(dataNode, "id"));
        // With an id of 0, the image and counters are not read, so onSuccess saves zeros on a
        // fresh request.
        if (resultId != 0) {
            image = parser.findCdata(dataNode, "img");
            image = ImagePathUtils.addSize200Suffix(image);

            todayRemain = intOrZero(parser.findCdataInt(dataNode, "today_remain"));
            todayTotal = intOrZero(parser.findCdataInt(dataNode, "today_total"));
            certTotal = intOrZero(parser.findCdataInt(dataNode, "cert_total"));
        }
        resultId = cardId;
        if (cardId != 0) {
            Card card = CardCache.getInstance(context).findCard(cardId);
            if (card != null) {
                card.setStarred(true);
            }
        }
        return true;
    }

    @Override
    void onSuccess() {
        AccountManager.getInstance(context).saveLimits(
                todayRemain, todayTotal, certTotal);
    }
}
