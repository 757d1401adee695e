package com.quadebex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OauthWebChromeClient extends WebChromeClient {
    private OauthActivity activity;

    OauthWebChromeClient(OauthActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only type 6 fits the page to the screen width, both on progress updates and when a title
        // arrives.
        if (this.activity.type == 6) {
            this.activity.fitPageWidth(view);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (this.activity.type == 6) {
            this.activity.fitPageWidth(view);
        }
    }
}
