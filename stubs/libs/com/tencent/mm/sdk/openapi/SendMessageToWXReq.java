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
    public int getType() {
        return 2;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putAll(WXMediaMessageBundle.a(b_3));
        bundle.putInt(SCENE, c);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        b_3 = WXMediaMessageBundle.a(bundle);
        c = bundle.getInt(SCENE);
    }

    @Override
    boolean checkArgs() {
        return b_3 != null && b_3.a();
    }
}
