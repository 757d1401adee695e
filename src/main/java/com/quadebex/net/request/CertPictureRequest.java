/*
 * Sends a request of the cert-picture type and, when the response data holds a user element,
 * parses it with parseUser and copies the resulting title onto the details of the card that
 * ProfileManager holds. A response without that element is still accepted, and onSuccess does
 * nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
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
        if (userNode != 0) {
            ContactDetails detail = parseUser(parser, userNode);
            Contact2 oldCard = ProfileManager.getInstance(context).getCard();
            // Only the photo (the user's picture URL) is copied onto the existing profile card.
            oldCard.getDetails().setTitle(detail.getTitle());
        }
        return true;
    }

    @Override
    void onSuccess() {

    }
}
