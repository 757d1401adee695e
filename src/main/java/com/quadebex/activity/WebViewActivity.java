package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadebex.R;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private PageWebViewClient webViewClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activity);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        String url = getIntent().getStringExtra("url");
        String url1;
        if (url == null) {
            url1 = "";
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url1 = "http://" + url;
        }else{
        	url1 = url;
        }
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Clearing the cache and using LOAD_NO_CACHE makes every load fetch fresh content.
        this.webView.clearCache(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.webViewClient = new PageWebViewClient(this, (byte) 0);
        this.webView.setWebViewClient(this.webViewClient);

        WebProgressClient webProgressClient = new WebProgressClient(this);
        this.webView.setWebChromeClient(webProgressClient);
        this.webView.loadUrl(url1);
        this.webView.setDownloadListener(new WebViewDownloadListener(this));
		
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy, and the field is nulled after
		// the super call so no reference remains.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.destroy();
		}
		super.onDestroy();
		webView = null;
		System.gc();
	}

	public static void start(Context context, String page) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", page);
		context.startActivity(intent);
	}
}
