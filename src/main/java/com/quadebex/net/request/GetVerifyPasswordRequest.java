/*
 * Asks the server to issue a verification code for a username and country code, sending a fixed
 * app name, a type and a getsms flag. parseResponse keeps the returned vcode in a public field.
 * onSuccess then stores that vcode as AccountManager's pending token.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class GetVerifyPasswordRequest extends BaseRequest {
    private int type;
    public String vcode = null;
    private int getSms;
    private String username;
    private String countryCode;

    public GetVerifyPasswordRequest(Context context, int type, int isNewServer, String username, String countryCode,
            HttpListener listener) {
        super(context, RequestType.QUADEBEX_GET_VERIFY_PASSWORD, 16, listener);
        this.type = type;
        // The isNewServer argument is what gets sent in the getsms tag.
        getSms = isNewServer;
        this.username = username;
        this.countryCode = countryCode;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "app", "quadebex");
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
        writeTag(serializer, "getsms", String.valueOf(getSms));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // onSuccess forwards this value unchanged, so it must run after this parse.
        vcode = parser.findCdata(parser.resultData(), "vcode");
        return true;
    }

    @Override
    final void onSuccess() {
        AccountManager.getInstance(context).setPendingToken(vcode);
    }
}
