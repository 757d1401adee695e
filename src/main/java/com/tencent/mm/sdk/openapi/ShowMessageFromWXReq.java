/*
 * A request of type 4 carrying a WXMediaMessage. It is built empty or filled straight from a
 * Bundle through fromBundle.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * 第三方应用发送到微信的消息结构。
 *
 */
public final class ShowMessageFromWXReq extends BaseReq {
    private WXMediaMessage message;

    public ShowMessageFromWXReq() {
    }

    public ShowMessageFromWXReq(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void toBundle(Bundle bundle) {
        // The message bundle is built first and the base fields are written into it. Everything is
        // then copied into the caller's bundle.
        Bundle wrapRequest = WXMediaMessageBundle.toBundle(message);
        super.toBundle(wrapRequest);
        bundle.putAll(wrapRequest);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        message = WXMediaMessageBundle.fromBundle(bundle);
    }

    @Override
    boolean checkArgs() {
        // A null message fails here without the log entry that GetMessageFromWXResp writes.
        return message == null ? false : message.checkArgs();
    }
}
