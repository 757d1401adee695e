/*
 * Passes any download started in the web view to SystemUtils.openUrl. Only the download URL is
 * handed on; the user agent, content disposition, MIME type and length are not.
 */
package com.quadebex.activity;

import android.webkit.DownloadListener;

import com.quadebex.tools.SystemUtils;

final class WebViewDownloadListener implements DownloadListener {
    private WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        SystemUtils.openUrl(activity, url);
    }
}
