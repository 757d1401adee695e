// Stand-in for the WeChat SDK (not rebuilt): receives the requests and responses that WeChat sends.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void a(BaseReq req);

    void a(BaseResp resp);
}
