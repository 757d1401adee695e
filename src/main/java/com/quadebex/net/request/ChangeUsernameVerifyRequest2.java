/*
 * Submits a verification code together with the account name, country code, password and a purpose
 * type, reads back an integer verify result, and on success hands it to AccountManager as the
 * verify task state. onSuccess only forwards what parseResponse stored in verify, so parsing has
 * to come first.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ChangeUsernameVerifyRequest2 extends BaseRequest {
    private int type; // 安全验证目的
    /**
     * Public so the caller can read the outcome after completion; it holds 0 until parseResponse
     * assigns it.
     */
    public int verify; // 验证结果

    private String username;
    private String countryCode;
    private String password;
    private String vcode;

    public ChangeUsernameVerifyRequest2(Context context, int type, String username, String countryCode,
                                        String password, String vcode, HttpListener listener) {
        super(context, RequestType.QUADEBEX_VERIFY_CHANGE_USERNAME, 16, listener);
        this.type = type;
        this.vcode = vcode;
        this.username = username;
        this.countryCode = countryCode;
        this.password = password;
    }

    /*
        <param>
            <type>type</type>
            <vcode>验证码</vcode>
            <countrycode>国家码</countrycode>
            <username>bind_value</username>
            <password>密码</password>
       </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        // The password is written as given, not hashed, and the elements go out in the order type,
        // username, countrycode, password, vcode.
        serializer.startTag(null, "param");
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
        writeTag(serializer, "password", password);
        writeTag(serializer, "vcode", vcode);
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        verify = intOrZero(parser.findCdataInt(dataNode, "verify"));
        return true;
    }

    @Override
    void onSuccess() {
        AccountManager.getInstance(context).setVerifyTaskState(verify);
    }
}
