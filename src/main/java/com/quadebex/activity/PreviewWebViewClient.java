package com.quadebex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client of the invite preview. The preview only shows the invite text, so links in it do
 * not navigate away; the activity is accepted by the constructors but never stored.
 */
final class PreviewWebViewClient extends WebViewClient {
    private PreviewWebViewClient(InviteByEmailActivity activity) {}

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    PreviewWebViewClient(InviteByEmailActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
