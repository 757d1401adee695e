// Stand-in for the WeChat SDK (not rebuilt): the base of a request, with its Bundle round trip.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    static final String TYPE = "wx_type";
    static final String TRANSACTION = "wx_transaction";

    /** The transaction that ties a response to this request. */
    public String transaction;

    /** The request's type. */
    public abstract int getType();

    /** Writes the request into the bundle. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(TYPE, getType());
        bundle.putString(TRANSACTION, transaction);
    }

    /** Reads the request from the bundle. */
    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(TRANSACTION);
    }

    /** Whether the request may be sent. */
    abstract boolean checkArgs();
}
