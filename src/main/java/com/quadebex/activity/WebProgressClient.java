/*
 * Forwards WebView load progress to the activity's progress bar, scaling the 0 to 100 value by 100
 * to fit the 0 to 10000 range of Activity.setProgress, e.g. 45 becomes 4500.
 */
package com.quadebex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	private WebViewActivity activity;
	
	WebProgressClient(WebViewActivity webviewactivity) {
      super();
      activity = webviewactivity;
    }
	
	@Override
	public final void onProgressChanged(WebView view, int progress) {
      activity.setProgress(progress * 100);
    }

}
