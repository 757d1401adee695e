package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * 第三方应用发送到微信的消息结构。
 *
 */
public final class ShowMessageFromWXReq extends BaseReq {
    private WXMediaMessage b;

    public ShowMessageFromWXReq() {
    }

    public ShowMessageFromWXReq(Bundle bundle) {
        b(bundle);
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public void a(Bundle bundle) {
        // Base fields are written over the message bundle, so base keys win on collision.
        Bundle wrapRequest = WXMediaMessageBundle.a(b);
        super.a(wrapRequest);
        bundle.putAll(wrapRequest);
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        b = WXMediaMessageBundle.a(bundle);
    }

    @Override
    boolean b() {
        // Fails when no message is set.
        return b == null ? false : b.a();
    }
}
