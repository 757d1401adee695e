/*
 * Watches the OAuth WebView for OauthActivity. Each page start shows the progress view and scans
 * the URL for an authorization code. For types 100 and 101 it also closes the screen when their
 * callback URL is reached. Each finished page clears the progress view, and for types 4 and 6
 * passes the page HTML to a JavaScript bridge. SSL and load errors are reported through
 * ProviderErrorHandler.
 */
package com.quadebex.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadebex.tools.ProviderErrorHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class OauthWebViewClient extends WebViewClient {
    private OauthActivity activity;

    private OauthWebViewClient(OauthActivity activity2) {
        this.activity = activity2;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    OauthWebViewClient(OauthActivity activity2, byte ignored) {
        this(activity2);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Once the activity is destroyed, page starts are ignored entirely.
        if (!this.activity.isActivityDestroyed()) {
            // The progress view replaces the right-hand top bar view while loading, and
            // onPageFinished clears both.
            this.activity.getTopbar().setRightView(this.activity.emptyView);
            this.activity.getTopbar().setProgressView(this.activity.progressView);
            new StringBuilder("url = ").append(url);
            ProviderErrorHandler.reportFailure();
            ProviderErrorHandler.reportFailure();
            // Code and state are read from the URL with &amp; unescaped, but the expiry is read
            // from the raw URL.
            String unescapeAmp = url.replace("&amp;", "&");
            String code2 = this.activity.extractCode(unescapeAmp);
            String state = OauthActivity.extractState(unescapeAmp);
            String expire = this.activity.getExpire(url);
            // A code is delivered only when it is non-empty and differs from activity.pin, so a
            // code already held is not passed on again. Loading then stops so the redirect page is
            // not shown.
            if (!TextUtils.isEmpty(code2) && !code2.equals(this.activity.pin)) {
                this.activity.setOauthResult(code2, state, expire);
                view.stopLoading();
            }
            // Closes the page when the callback URL is reached without a code.
            try {
                if (this.activity.type == 100) {
                    StringBuilder uri = new StringBuilder("http://www.evernote.com/");
                    // UTF-8 is a charset every Java platform must support, so the catch below is
                    // not expected to run.
                    uri.append(URLEncoder.encode(this.activity.callbackUrl, "UTF-8"));
                    // The callback URL only counts as a cancel when no code was found in it.
                    if (url.startsWith(uri.toString()) && TextUtils.isEmpty(code2)) {
                        view.stopLoading();
                        this.activity.finish();
                    }
                } else if (this.activity.type == 101) {
                    StringBuilder uri2 = new StringBuilder("http://app.yinxiang.com/");
                    uri2.append(URLEncoder.encode(this.activity.callbackUrl, "UTF-8"));
                    if (url.startsWith(uri2.toString()) && TextUtils.isEmpty(code2)) {
                        view.stopLoading();
                        this.activity.finish();
                    }
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    @Override
    @TargetApi(8)
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so a page with a certificate problem is never shown.
        handler.cancel();
        ProviderErrorHandler.reportFailure();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!this.activity.isActivityDestroyed()) {
            this.activity.getTopbar().setRightView(null);
            this.activity.getTopbar().setProgressView((View) null);
            ProviderErrorHandler.reportFailure();
            // Types 4 and 6 read the page source through a JavaScript object registered on the
            // WebView as window.interface; type 6 first sets the html element's overflow to auto.
            if (this.activity.type == 4 || this.activity.type == 6) {
                if (this.activity.type == 6) {
                    view.loadUrl("javascript:void(document.getElementsByTagName('html')[0].style.overflow = 'auto')");
                }
                view.loadUrl("javascript:window.interface.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            }
            // The base call runs only while the activity is alive, like the rest of this method.
            super.onPageFinished(view, url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors keep the default WebViewClient behaviour and are also reported.
        super.onReceivedError(view, errorCode, description, failingUrl);
        ProviderErrorHandler.reportFailure();
    }
}
