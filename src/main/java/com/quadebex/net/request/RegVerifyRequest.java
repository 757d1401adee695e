/*
 * Checks a registration verification code by sending the purpose type, account name, country code
 * and code. The integer verify result from the response is kept in a public field, and onSuccess
 * passes it to AccountManager as the verify task state, which depends on parseResponse having
 * filled it first.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class RegVerifyRequest extends BaseRequest {
    private int type; // 安全验证目的
    /**
     * Stays 0 if parseResponse never assigns it, and the caller can read it after completion.
     */
    public int verify; // 验证结果

    private String username;
    private String countryCode;
    private String vcode;


    public RegVerifyRequest(Context context, int type, String username, String countryCode, String vcode, HttpListener listener) {
        super(context, RequestType.QUADEBEX_REG_VERIFY, 16, listener);
        this.type = type;
        this.vcode = vcode;
        this.username = username;
        this.countryCode = countryCode;
    }

    /*
        <param>
            <type>注册</type>
            <username>bind_value</username>
            <countrycode>国家码</countrycode>
            <vcode>验证码</vcode>
       </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        // type is written as a decimal string, as in the other verify requests.
        writeTag(serializer, "type", String.valueOf(type));
        writeTag(serializer, "username", username);
        writeTag(serializer, "countrycode", countryCode);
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
