/*
 * Entry activity for WeChat SDK callbacks. Each incoming intent, on creation or on reuse, goes to
 * WeChatShareHelper with this activity as the event handler, and the activity then finishes
 * without showing anything. Both callbacks report through ProviderErrorHandler, and a request of
 * type 3 also launches InitActivity.
 */
package com.quadebex.test007.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.quadebex.activity.BaseActivity;
import com.quadebex.activity.InitActivity;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.wxapi.WeChatShareHelper;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		handleIntent(getIntent());
			
		finish();
	}

	private void handleIntent(Intent intent) {
		WeChatShareHelper.getInstance(this).handleIntent(intent, this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Reached when an existing instance is reused, so the new intent takes the same path as in
		// onCreate.
		handleIntent(intent);
		
		finish();
	}


	@Override
	public final void onResp(BaseResp resp) {
		ProviderErrorHandler.reportFailure();
	}

	@Override
	public final void onReq(BaseReq req) {
		ProviderErrorHandler.reportFailure();
		switch (req.getType()) {
		case 3:
			// opened from WeChat: launch the app's start screen
			Intent intent = new Intent(this, InitActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("from_wx", true);
			// These extras are merged in after from_wx, so a same-named extra in them replaces
			// that flag.
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
