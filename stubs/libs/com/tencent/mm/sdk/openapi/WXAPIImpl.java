// Stand-in for the WeChat SDK (another app, not rebuilt): it answers that WeChat is installed and
// supported (tests may set `installed` false to reach the install prompt), and prints and keeps what
// the app sends instead of delivering it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIImpl implements IWXAPI {
    /** Whether WeChat counts as installed. */
    public static boolean installed = true;
    /** The requests and responses sent, as the bundles WeChat would receive. */
    public static final List<Bundle> sent = new ArrayList<Bundle>();
    /** The app id last registered. */
    public static String registered;

    WXAPIImpl(Context context, String appId, boolean checkSignature) {
    }

    @Override
    public boolean registerApp(String appId) {
        if (!installed) {
            return false;
        }
        registered = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return installed;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!installed || !req.checkArgs()) {
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        deliver("request", bundle);
        return true;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        if (!installed || !resp.checkArgs()) {
            return false;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        deliver("response", bundle);
        return true;
    }

    /** Keeps the bundle and prints what WeChat would show. */
    private static void deliver(String kind, Bundle bundle) {
        sent.add(bundle);
        WXMediaMessage m = WXMediaMessageBundle.fromBundle(bundle);
        System.out.println("[wechat] " + kind + ", transaction " + bundle.getString(BaseReq.TRANSACTION) + ": title \""
                + m.title + "\", description \"" + m.description + "\", URL " + m.mediaObject.webpageUrl
                + ", thumbnail " + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null || !bundle.containsKey(BaseReq.TYPE)) {
            return false;
        }
        switch (bundle.getInt(BaseReq.TYPE)) {
            case 3:
                handler.onReq(new GetMessageFromWXReq(bundle));
                return true;
            case 4:
                handler.onReq(new ShowMessageFromWXReq(bundle));
                return true;
            default:
                return false;
        }
    }
}
