/*
 * Sends a purpose type, account name, country code and password for the server to check.
 * parseResponse reads no fields and always returns true, and onSuccess does nothing, so the
 * request keeps no result of its own.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CheckUsernamePasswordRequest extends BaseRequest {
    private int type; // 安全验证目的

    private String username;
    private String countryCode;
    private String password;


    /**
     * type is kept as an int and is only turned into text when the body is written.
     */
    public CheckUsernamePasswordRequest(Context context, int type, String username, String countryCode,
                                        String password, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CHECK_USERNAME_PWD, 16, listener);
        this.type = type;
        this.username = username;
        this.countryCode = countryCode;
        this.password = password;
    }

    /*
        <param>
            <type>type</type>
            <username>bind_value</username>
            <countrycode>国家码</countrycode>
            <password>密码</password>
       </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        // The password is written unhashed and without encode, and type goes out as its decimal
        // string; for example, 3 becomes "3".
        serializer.startTag(null, "param");
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
        writeTag(serializer, "password", password);
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        //nothing to read
        return true;
    }

    @Override
    void onSuccess() {
    }
}
