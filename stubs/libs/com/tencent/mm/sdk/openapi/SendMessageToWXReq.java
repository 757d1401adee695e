// Stand-in for the WeChat SDK (not rebuilt): the request that sends a message to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToWXReq extends BaseReq {
    private static final String SCENE = "wx_scene";

    /** The message to send. */
    public WXMediaMessage message;
    /** Where it goes: 0 a chat, 1 the timeline. */
    public int scene;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putAll(WXMediaMessageBundle.toBundle(message));
        bundle.putInt(SCENE, scene);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        message = WXMediaMessageBundle.fromBundle(bundle);
        scene = bundle.getInt(SCENE);
    }

    @Override
    boolean checkArgs() {
        return message != null && message.checkArgs();
    }
}
