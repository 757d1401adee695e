// Stand-in for the WeChat SDK (not rebuilt): a web page shared in a message.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject {
    public String webpageUrl;
}
