/*
 * Shows an authorization page in a WebView and turns what it yields into an activity result for
 * the caller. Callers launch it through start with a URL, a provider type and flags. onCreate
 * wipes cookies and cache, then loads the page. extractCode, extractState and getExpire read
 * values out of a redirect URL, and InJavaScriptLocalObj reads digits out of page HTML, for
 * setOauthResult. When startOnOpen is false, setOauthResult sends an SNS OAuth request whose reply
 * lands in onHttpResult; otherwise it returns the token at once.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadebex.R;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SnsOauthRequest;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SnsTypes;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthActivity extends BaseActivity {
	WebView webView;
	View emptyView;
	View progressView;
	String callbackUrl;
	/**
	 * Last values passed to setOauthResult; both start empty until a result arrives.
	 */
	String pin = "";
	String state = "";
	/**
	 * Provider type from the intent, defaulting to 1; it picks which URL parameter holds the token
	 * and which digit pattern showSource looks for.
	 */
	int type;
	boolean importFlag = false;
	/**
	 * When true, setOauthResult hands the token straight back instead of sending it to the server
	 * first.
	 */
	boolean startOnOpen;
	String snsId;
	private OauthWebViewClient webViewClient;

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before content is added, so this has to come before
		// setContentView.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(arg0);	
		ProviderErrorHandler.reportFailure();
		
		setContentView(R.layout.oauth_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Every session cookie and stored cookie is cleared, so the page opens with no earlier
		// sign-in.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		String url = getIntent().getStringExtra("url");
		type = getIntent().getIntExtra("type", 1);
		this.getTopbar().setTitle(SnsTypes.getTypeTitle(this, type));
		
		emptyView = LayoutInflater.from(this).inflate(R.layout.oauth_emptyview, null);
		progressView = LayoutInflater.from(this).inflate(R.layout.oauth_progressbar, null);

		importFlag = getIntent().getBooleanExtra("import", false);
		startOnOpen = getIntent().getBooleanExtra("start", false);
		snsId = getIntent().getStringExtra("sns_id");
		
		callbackUrl = getIntent().getStringExtra("callback");
		webView = ((WebView) findViewById(R.id.webview));
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		InJavaScriptLocalObj jsInterface = new InJavaScriptLocalObj();
		// Page script can call showSource on this object under the name "interface".
		webView.addJavascriptInterface(jsInterface, "interface");
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewClient = new OauthWebViewClient(this, (byte) 0);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new OauthWebChromeClient(this));

		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed and the WebView destroyed and nulled, so no reply or page
		// callback reaches a torn-down activity.
		mRequestEngine.removeListener((HttpListener) this);
		if (webView!=null) {
			webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		System.gc();
	}
	
	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_SNS_OAUTH) {
			
			// A successful reply is passed back with field_id fixed at 0 and the bound name
			// prefixed with "@".
			if (request.isResultOk()) {
				SnsOauthRequest sresult = (SnsOauthRequest) request;
				Intent data = new Intent();
				data.putExtra("pin", sresult.pin);
				data.putExtra("sns_id", sresult.snsId);
				data.putExtra("type", type);
				
				data.putExtra("bind_name", "@" + sresult.bindName);
				data.putExtra("bind_sns_id", sresult.bindSnsId);
				data.putExtra("field_id", 0L);
				setResult(Activity.RESULT_OK, data);				
				// The OK result is already set, so it stays in place whether the user sees the
				// follow dialog first or the activity finishes right away.
				if (sresult.followFlag == 1) {	
					DialogFactory.newSimpleDialog(mContext).setMessageRes(R.string.follow_quadebex).show(new OauthCancelConfirmListener(this));

				} else {
					finish();
				}
			} else if (request.getResultCode() == 213340 || request.getResultCode() == 213341) {
				// Codes 213340 and 213341 open a confirm dialog instead of a toast; for 213341 the
				// server text is replaced with a local hint.
				String message = request.getResultDesc();
				if (request.getResultCode() == 213341) {
					message = getString(R.string.oauth_binded_hint);				
				}
				DialogFactory.newSimpleDialog(this).setMessage(message).show(new OauthConfirmListener(this));
				
			} else {
				Toasts.showToast(this, request.getErrorMessage());				
			}
		}
	}
	
	/**
	 * Returns the token from a redirect URL, or "" when there is none. The parameter name is code=
	 * by default and access_token= for type 7. Types 102, 100 and 101 accept only URLs that start
	 * with the callback (for 100 and 101, a fixed host followed by the URL-encoded callback) and
	 * return "" for any other URL.
	 */
	protected final String extractCode(String url) {
		String before = "code=";
		if (type == 7) {
			before = "access_token=";
		} else if (type == 102) {
			if (url.startsWith(callbackUrl)) {
				before = "oauth_token=";
			} else return "";
		} else if (type == 100) {
			try {
				if (url.startsWith("http://www.evernote.com/" + URLEncoder.encode(callbackUrl, "UTF-8"))) {
					before = "oauth_verifier=";	
				} else return "";
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		} else if (type == 101) {
			try {
				if (url.startsWith("http://app.yinxiang.com/" + URLEncoder.encode(callbackUrl, "UTF-8"))) {
					before = "oauth_verifier=";	
				} else return "";
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
		// The last occurrence wins. For example, "cb?code=ab12&state=x" gives "ab12&state=x",
		// which is cut at '&' to "ab12". Any "error_code=" in the URL forces "".
		int index = url.lastIndexOf(before);
		String ret;
		if (index == -1) {
			ret = "";
		} else if (url.lastIndexOf("error_code=") != -1) {
			ret = "";
		} else {
			ret = url.substring(index + before.length());
			index = ret.indexOf('&');
			if (index != -1) {
				ret = ret.substring(0, index);
			}			
			
			//get pin
			ProviderErrorHandler.reportFailure();
			ProviderErrorHandler.reportFailure();
		}			
		return ret;
	}
	
	/**
	 * Same parsing as extractCode with state= as the key: the last match, cut at '&', and "" when
	 * the key is absent or an error_code= is present.
	 */
	protected static String extractState(String url) {
		String before = "state=";
		int index = url.lastIndexOf(before);
		String ret;
		if (index == -1) {
			ret = "";
		} else if (url.lastIndexOf("error_code=") != -1) {
			ret = "";
		} else {
			ret = url.substring(index + before.length());
			index = ret.indexOf('&');
			if (index != -1) {
				ret = ret.substring(0, index);
			}			
			
			//get state
			ProviderErrorHandler.reportFailure();
		}			
		return ret;
	}

	/**
	 * Reads expires_in= by the same rule; for example, "...expires_in=3600&uid=1" gives "3600".
	 */
	String getExpire(String url) {
		String before = "expires_in=";
		int index = url.lastIndexOf(before);
		String ret;
		if (index == -1) {
			ret = "";
		} else if (url.lastIndexOf("error_code=") != -1) {
			ret = "";
		} else {
			ret = url.substring(index + before.length());
			index = ret.indexOf('&');
			if (index != -1) {
				ret = ret.substring(0, index);
			}

			//get expire
			ProviderErrorHandler.reportFailure();
		}
		return ret;
	}

	// shrinks the loaded page so that its content fits the screen width
	void fitPageWidth(WebView view) {
		try {
			// The content width is fetched by reflection and multiplied by the current zoom, so it
			// is in screen pixels.
			float contentWidth = ((Integer) view.getClass().getMethod("getContentWidth").invoke(webView, (Object[]) null)).intValue()
					* view.getScale();
			// For example, a 480-pixel display and 800 pixels of content give 0.6; 0.15 less,
			// 0.45, is applied as CSS zoom. Pages already narrower than the screen are left alone,
			// and any failure is ignored.
			float scale = getWindowManager().getDefaultDisplay().getWidth() / contentWidth;
			if (scale < 1.0F) {
				view.loadUrl(String.format(Locale.US, "javascript:document.body.style.zoom=%f;", scale - 0.15));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds onto pin and state. The server path reports back through onHttpResult; the direct path
	 * finishes here.
	 */
	void setOauthResult(String pin, String state, String expire) {
		ProviderErrorHandler.reportFailure();
		this.pin = pin;
		this.state = state;
		if (!startOnOpen) {
			mRequestEngine.snsOauth(type, pin, "", state, String.valueOf(snsId), importFlag, this);			
		} else {
			Intent data = new Intent();
			// For type 7 the value is an access token rather than a pin, so it goes under
			// access_token and pin is left empty; all other types do the reverse.
			if (type == 7) {
				data.putExtra("access_token", pin);
				data.putExtra("pin", "");				
			} else {
				data.putExtra("access_token", "");
				data.putExtra("pin", pin);
			}
			data.putExtra("sns_id", snsId);
			data.putExtra("type", type);
			data.putExtra("state", state);
			data.putExtra("expire", expire);
			setResult(Activity.RESULT_OK, data);							
			finish();
		}
	}

	/**
	 * Request code 256 is what ProfileEditActivity.onActivityResult checks for.
	 */
	public static void start(Activity activity, String url, int type, boolean importFlag, boolean startOnOpen, String snsId) {
		Intent intent = new Intent(activity, OauthActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("import", importFlag);
		intent.putExtra("start", startOnOpen);
		intent.putExtra("sns_id", snsId);
		activity.startActivityForResult(intent, 256);
	}
	
	/**
	 * Same extras as the activity variant; the result goes back to the fragment instead.
	 */
	public static void start(android.support.v4.app.Fragment fragment, String url, int type, boolean importFlag, boolean startOnOpen, String snsId) {
		Intent intent = new Intent(fragment.getActivity(), OauthActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("import", importFlag);
		intent.putExtra("start", startOnOpen);
		intent.putExtra("sns_id", snsId);
		fragment.startActivityForResult(intent, 256);
	}

	final class InJavaScriptLocalObj {

		/**
		 * Only types 4 and 6 are handled, and only the first match counts. For example,
		 * "<td>1234567</td>" matches ">1234567<", and substring(1,8) strips the brackets to give
		 * "1234567".
		 */
		public final void showSource(String html) {
			if (type == 4) {
				Pattern p = Pattern.compile(">\\d{7}<");
				Matcher m = p.matcher(html);
				if (m.find()) {
					ProviderErrorHandler.reportFailure();
					setOauthResult(m.group().substring(1,8), "", "");
				} 
			} else if (type == 6){
				Pattern p = Pattern.compile(">\\d{5}<");
				Matcher m = p.matcher(html);
				if (m.find()) {
					ProviderErrorHandler.reportFailure();
					setOauthResult(m.group().substring(1,6), "", "");
				}
			}
		}
	}
}
