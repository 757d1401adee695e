// Stand-in for the WeChat SDK (not rebuilt): receives the requests and responses that WeChat sends.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
