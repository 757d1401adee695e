// Stand-in for the WeChat SDK (not rebuilt): the app's side of the WeChat API.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Registers the app id with WeChat. */
    boolean registerApp(String appId);

    /** Whether WeChat is installed. */
    boolean isWXAppInstalled();

    /** Sends a request to WeChat. */
    boolean sendReq(BaseReq req);

    /** Answers a request of WeChat. */
    boolean sendResp(BaseResp resp);

    /** Hands a request or response that WeChat sent in the intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
