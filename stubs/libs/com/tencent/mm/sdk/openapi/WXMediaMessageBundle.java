// Stand-in for the WeChat SDK (not rebuilt): writes a message into a Bundle and reads it back.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

final class WXMediaMessageBundle {
    private static final String TITLE = "wx_title";
    private static final String DESCRIPTION = "wx_description";
    private static final String THUMB = "wx_thumb";
    private static final String WEBPAGE_URL = "wx_webpage_url";

    private WXMediaMessageBundle() {
    }

    static Bundle toBundle(WXMediaMessage message) {
        Bundle bundle = new Bundle();
        if (message == null) {
            return bundle;
        }
        bundle.putString(TITLE, message.title);
        bundle.putString(DESCRIPTION, message.description);
        bundle.putByteArray(THUMB, message.thumbData);
        if (message.mediaObject != null) {
            bundle.putString(WEBPAGE_URL, message.mediaObject.webpageUrl);
        }
        return bundle;
    }

    static WXMediaMessage fromBundle(Bundle bundle) {
        if (!bundle.containsKey(TITLE) && !bundle.containsKey(WEBPAGE_URL)) {
            return null;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = bundle.getString(TITLE);
        message.description = bundle.getString(DESCRIPTION);
        message.thumbData = bundle.getByteArray(THUMB);
        String url = bundle.getString(WEBPAGE_URL);
        if (url != null) {
            message.mediaObject = new WXWebpageObject();
            message.mediaObject.webpageUrl = url;
        }
        return message;
    }
}
