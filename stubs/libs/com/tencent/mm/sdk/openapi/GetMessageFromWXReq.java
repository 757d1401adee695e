// Stand-in for the WeChat SDK (not rebuilt): WeChat's request asking the app for a message.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageFromWXReq extends BaseReq {
    public GetMessageFromWXReq() {
    }

    public GetMessageFromWXReq(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    boolean checkArgs() {
        return true;
    }
}
