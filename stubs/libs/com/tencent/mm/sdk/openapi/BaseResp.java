// Stand-in for the WeChat SDK (not rebuilt): the base of a response, with its Bundle round trip.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    static final String ERR_CODE = "wx_err_code";
    static final String ERR_STR = "wx_err_str";

    /** The error code, 0 on success. */
    public int errCode;
    /** The error text. */
    public String errStr;
    /** The transaction of the request this answers. */
    public String transaction;

    /** The response's type. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseReq.TYPE, getType());
        bundle.putInt(ERR_CODE, errCode);
        bundle.putString(ERR_STR, errStr);
        bundle.putString(BaseReq.TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(ERR_CODE);
        errStr = bundle.getString(ERR_STR);
        transaction = bundle.getString(BaseReq.TRANSACTION);
    }

    abstract boolean checkArgs();
}
