/*
 * Watches page loading in the web view screen. Page starts, page finishes and load errors each end
 * in ProviderErrorHandler.reportFailure. A certificate error cancels the load through the
 * SslErrorHandler, so the page is not shown. The activity passed to the constructors is not kept.
 */
package com.quadebex.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadebex.tools.ProviderErrorHandler;

final class PageWebViewClient extends WebViewClient {
    private PageWebViewClient(WebViewActivity activity) {}

    PageWebViewClient(WebViewActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        ProviderErrorHandler.reportFailure();
        ProviderErrorHandler.reportFailure();
    }

    @Override
    @TargetApi(8)
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate could not be verified
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The superclass handler runs before the report is made.
        super.onPageFinished(view, url);
        ProviderErrorHandler.reportFailure();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ProviderErrorHandler.reportFailure();
    }
}
