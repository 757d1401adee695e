/*
 * Resets the password for a username and country code using the verification code the user
 * entered. The new password is sent as an md5 digest. The server's vcode reply is parsed into a
 * private field, and on success it is stored as AccountManager's pending token.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.StringUtils2;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ResetPasswordRequest extends BaseRequest {
    private int type;
    /**
     * Holds the code returned by the server, kept apart from vcodeInput, which is the user's code
     * sent in the request.
     */
    private String vcode = null;
    private String vcodeInput;
    private String username;
    private String countryCode;
    private String password;

    public ResetPasswordRequest(Context context, int type, String username, String countryCode, String code,
            String password, HttpListener listener) {
        super(context, RequestType.QUADEBEX_RESET_PASSWORD, 16, listener);
        this.type = type;
        vcodeInput = code;
        this.username = username;
        this.countryCode = countryCode;
        this.password = password;
    }

    @Override
    protected final void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
        writeTag(serializer, "vcode", vcodeInput);
        // The password is hashed with StringUtils2.md5 before sending; nowhere in this class is
        // the plain password written.
        writeTag(serializer, "password", StringUtils2.md5(password));
        serializer.endTag(null, "param");
    }

    @Override
    final boolean parseResponse(Iks parser) {
        vcode = parser.findCdata(parser.resultData(), "vcode");
        return true;
    }

    @Override
    final void onSuccess() {
        // Stores the parsed server code, so it depends on parseResponse having run; without a
        // vcode in the reply the value stays null.
        AccountManager.getInstance(context).setPendingToken(vcode);
    }
}
