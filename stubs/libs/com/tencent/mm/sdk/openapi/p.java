// Stand-in for the WeChat SDK (not rebuilt): there is no WeChat here, so it answers that WeChat is not
// installed unless a test sets `installed`, and records what the app sends instead of delivering it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class p implements f {
    /** Whether WeChat counts as installed. */
    public static boolean installed;
    /** The requests and responses sent, as the bundles WeChat would receive. */
    public static final List<Bundle> sent = new ArrayList<Bundle>();
    /** The app id last registered. */
    public static String registered;

    p(Context context, String appId, boolean checkSignature) {
    }

    @Override
    public boolean a(String appId) {
        if (!installed) {
            return false;
        }
        registered = appId;
        return true;
    }

    @Override
    public boolean a() {
        return installed;
    }

    @Override
    public boolean a(a_2 req) {
        if (!installed || !req.b()) {
            return false;
        }
        Bundle bundle = new Bundle();
        req.a(bundle);
        sent.add(bundle);
        return true;
    }

    @Override
    public boolean a(b resp) {
        if (!installed || !resp.b()) {
            return false;
        }
        Bundle bundle = new Bundle();
        resp.a(bundle);
        sent.add(bundle);
        return true;
    }

    @Override
    public boolean a(Intent intent, g handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null || !bundle.containsKey(a_2.TYPE)) {
            return false;
        }
        switch (bundle.getInt(a_2.TYPE)) {
            case 3:
                handler.a(new d(bundle));
                return true;
            case 4:
                handler.a(new n(bundle));
                return true;
            default:
                return false;
        }
    }
}
