// Stand-in for the WeChat SDK (not rebuilt): the request that sends a message to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToWXReq extends BaseReq {
    private static final String SCENE = "wx_scene";

    /** The message to send. */
    public WXMediaMessage b_3;
    /** Where it goes: 0 a chat, 1 the timeline. */
    public int c;

    @Override
    public int a() {
        return 2;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        bundle.putAll(WXMediaMessageBundle.a(b_3));
        bundle.putInt(SCENE, c);
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        b_3 = WXMediaMessageBundle.a(bundle);
        c = bundle.getInt(SCENE);
    }

    @Override
    boolean b() {
        return b_3 != null && b_3.a();
    }
}
