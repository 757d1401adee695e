// Stand-in for the WeChat SDK (a sign-in and share service, not rebuilt): its log.
package com.tencent.mm.sdk.platformtools;

import android.util.Log;

public final class WXLog {
    private WXLog() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
