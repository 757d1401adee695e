/*
 * Asks the server whether an email address is already bound, sending the address in a param
 * element. It stores the bind flag from the response data in the public bound field for the caller
 * to read, and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CheckBindVerifyRequest extends BaseRequest {
    private String email;

    //是否已绑定
    public int bound;

    public CheckBindVerifyRequest(Context context, String email, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CHECK_BIND_VERIFY, 2, listener);
        this.email = email;
    }
    /*
        <param>
            <email>邮箱</email>//邮箱是否绑定过
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "email", email);
        serializer.endTag(null, "param");
    }

    /*
        <root>
            <status>ok</status>
                <data>
                    <bind>0</bind> //用户是否绑定过邮箱
            </data>
        </root>
     */
    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        // The value is read straight from the bind element, without the intOrZero wrapping that
        // the verify requests apply.
        bound = parser.findCdataInt(dataNode, "bind");
        return true;
    }

    @Override
    void onSuccess() {
    }
}
