package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.ProfileManager;
import com.quadebex.data.ContactDetails;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

public final class CertPictureRequest extends BaseRequest {

    public CertPictureRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CERT_PICTURE, 256, listener);
    }

    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        int userNode = parser.find(dataNode, "user");
        // Without a user node, the profile card is left untouched and the reply still counts as
        // parsed.
        if (userNode != 0) {
            ContactDetails detail = parseUser(parser, userNode);
            ContactDetails oldCard = ProfileManager.getInstance(context).getCard();
            // Only the photo is copied from the parsed user onto the existing profile card.
            oldCard.setPhoto(detail);
        }
        return true;
    }

    @Override
    void onSuccess() {

    }
}
