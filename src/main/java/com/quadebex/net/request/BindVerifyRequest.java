/*
 * Sends a verification code for a username and country code under a given type, and reads back a
 * verify value. parseResponse stores the verify value in a public field so callers can read it.
 * onSuccess then pushes that value into AccountManager as the verify task state.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class BindVerifyRequest extends BaseRequest {
    private int type;
    private String vcode;
    public int verify;
    private String username;
    private String countryCode;

    public BindVerifyRequest(Context context, int type, String username, String countryCode, String token,
            HttpListener listener) {
        super(context, RequestType.QUADEBEX_BIND_VERIFY, 16, listener);
        this.type = type;
        // The token argument is what gets sent in the vcode tag.
        vcode = token;
        this.username = username;
        this.countryCode = countryCode;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
        writeTag(serializer, "vcode", vcode);
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        // onSuccess reads verify, so it depends on this parse having run first; until then verify
        // holds its default zero.
        verify = intOrZero(parser.findCdataInt(parser.resultData(), "verify"));
        return true;
    }

    @Override
    final void onSuccess() {
        // Uses the context kept by the base class to reach the AccountManager instance.
        AccountManager.getInstance(context).setVerifyTaskState(verify);
    }
}
