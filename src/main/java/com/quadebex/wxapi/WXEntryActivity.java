/*
 * Receives WeChat callbacks. Each delivered intent goes to WeChatShareHelper.handleIntent, which
 * calls back onReq or onResp on this activity. The activity then finishes at once, so it never
 * stays on screen.
 */
package com.quadebex.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.quadebex.activity.BaseActivity;
import com.quadebex.activity.InitActivity;
import com.quadebex.tools.Log2;

/**
 * Callback activity for WeChat Open API.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
        finish();
    }

    @Override
    public final void onReq(com.tencent.mm.sdk.openapi.BaseReq req) {
        Log2.debug();
        switch (req.getType()) {
            case 3: {
                // WeChat asks the app for content to share
            	Intent intent = new Intent(this, InitActivity.class);
            	intent.setAction(Intent.ACTION_MAIN);
            	intent.addCategory(Intent.CATEGORY_LAUNCHER);
            	intent.putExtra("from_wx", true);
                // Copies the WeChat request's extras onto the launch intent, with from_wx marking
                // where it came from, so the request data reaches InitActivity.
                intent.putExtras(this.getIntent());
                startActivity(intent);
                break;
            }
            default: {
                // Do nothing
                break;
            }
        }
    }

    @Override
    public final void onResp(com.tencent.mm.sdk.openapi.BaseResp resp) {
        // Responses to requests this app sent are only logged.
        Log2.debug();
    }

    private void handleIntent(Intent intent) {
        WeChatShareHelper.getInstance(this).handleIntent(intent, this);
    }
}
