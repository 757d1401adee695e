// Stand-in for the WeChat SDK (not rebuilt): the base of a response, with its Bundle round trip.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    static final String ERR_CODE = "wx_err_code";
    static final String ERR_STR = "wx_err_str";

    /** The error code, 0 on success. */
    public int a;
    /** The error text. */
    public String b_3;
    /** The transaction of the request this answers. */
    public String c;

    /** The response's type. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseReq.TYPE, getType());
        bundle.putInt(ERR_CODE, a);
        bundle.putString(ERR_STR, b_3);
        bundle.putString(BaseReq.TRANSACTION, c);
    }

    public void fromBundle(Bundle bundle) {
        a = bundle.getInt(ERR_CODE);
        b_3 = bundle.getString(ERR_STR);
        c = bundle.getString(BaseReq.TRANSACTION);
    }

    abstract boolean checkArgs();
}
