// Stand-in for the WeChat SDK (not rebuilt): a message with a title, a description, a thumbnail and a web page.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
    private static final int MAX_THUMB_LENGTH = 32 * 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    /** Whether the message may be sent: a web page with an address, and a thumbnail of at most 32 KB. */
    final boolean checkArgs() {
        if (thumbData != null && thumbData.length > MAX_THUMB_LENGTH) {
            com.tencent.mm.sdk.platformtools.WXLog.error("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData is too large");
            return false;
        }
        return mediaObject != null && mediaObject.webpageUrl != null && mediaObject.webpageUrl.length() > 0;
    }
}
