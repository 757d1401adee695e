/*
 * Asks the server, using an email address, whether the password reset for it has gone through.
 * parseResponse stores the reseted flag, and isReset turns it into a boolean for the caller;
 * onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * 检查邮箱是否已修改邮箱，并可以修改新密码了
 */
public final class CheckEmailResetPasswordRequest extends BaseRequest {
    private String email;
    /**
     * Holds the raw reseted value, and only 1 counts as reset.
     */
    private int reset;

    public CheckEmailResetPasswordRequest(Context context, String email, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CHECK_EMAIL_RESET_PASSWORD, 2, listener);
        this.email = email;
    }

    /**
     *  <param>
         <email>邮箱</email>[required]邮箱帐号
         </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "email", email);
        serializer.endTag(null, "param");
    }

    /**
     * <root>
         <status>ok</status>
             <data>
             <reseted>0</reseted>[required] 0未修改，1已经修改
         </data>
     </root>
     */
    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        reset = parser.findCdataInt(dataNode, "reseted");
        return true;
    }

    /**
     * Any value other than 1, such as 0 or an unexpected 2, yields false.
     */
    public final boolean isReset() {
        return reset == 1;
    }

    @Override
    void onSuccess() {
    }

}
