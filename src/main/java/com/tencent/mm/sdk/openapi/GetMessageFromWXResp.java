/*
 * A response of type 3 that carries a WXMediaMessage. It is stored in a Bundle as the base fields
 * plus the entries from WXMediaMessageBundle, and read back the same way.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * 第三方应用发送到微信的消息结构。
 *
 */
public final class GetMessageFromWXResp extends BaseResp {
    public WXMediaMessage message;

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putAll(WXMediaMessageBundle.toBundle(message));
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        message = WXMediaMessageBundle.fromBundle(bundle);
    }

    @Override
    boolean checkArgs() {
        // A null message fails with a log entry; otherwise the message's own checkArgs decides.
        if (message == null) {
            com.tencent.mm.sdk.platformtools.WXLog.error("MicroMsg.SDK.GetMessageFromWX.Resp", "checkArgs fail, message is null");
            return false;
        }

        return message.checkArgs();
    }
}
