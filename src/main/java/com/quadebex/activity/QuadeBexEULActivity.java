package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.quadebex.R;

public class QuadeBexEULActivity extends Activity{

	private WebView webView;
	private String language;
	int viewId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_activity);

		webView = (WebView) findViewById(R.id.webview);
		Intent intent=getIntent();
		language=intent.getStringExtra("language_name");
		// Without a "view_id" extra this reads 0.
		viewId=intent.getIntExtra("view_id", 0);
		webView.setScrollBarStyle(0);
		// English is the default page; only the exact codes "zh", "hk" and "ja" select another
		// asset, and any other code keeps English.
		String url = "file:///android_asset/auth_private_en.html";
		if (language.equals("zh")) {
			url = "file:///android_asset/auth_private_zhs.html";
		} else if (language.equals("hk")) {
			url = "file:///android_asset/auth_private_zht.html";
		}else if(language.equals("ja")){
			url="file:///android_asset/auth_private_ja.html";
		}
		webView.loadUrl(url);

		findViewById(R.id.agree).setOnClickListener(new EulConfirmClickListener(this));
		findViewById(R.id.disagree).setOnClickListener(new EulCancelClickListener(this));
	}

	//释放WebView资源写法
	@Override
	protected void onDestroy() {
		// The WebView is freed and destroyed while the activity is still being torn down, and the
		// field is cleared afterwards so the activity no longer refers to it.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
		webView=null;
		System.gc();
	}
}
