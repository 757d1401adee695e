/*
 * Builds a password change body in which both the new and the old password are MD5-hashed through
 * Md5Utils before being written inside the param element. The response is accepted without reading
 * any field, and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.Md5Utils;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ChangePasswordRequest extends BaseRequest {
    private String newPassword;
    private String oldPassword;

    /**
     * The arguments come old first, then new, which is the reverse of the tag order in writeBody.
     */
    public ChangePasswordRequest(Context context, String oldPwd, String newPwd, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CHANGE_PASSWD, listener);
        oldPassword = oldPwd;
        newPassword = newPwd;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        writeTag(serializer, "password", Md5Utils.md5String(newPassword));
        writeTag(serializer, "old_password", Md5Utils.md5String(oldPassword));
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {

    }
}
