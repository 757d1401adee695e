/*
 * Launcher step that runs one-time setup and then forwards to the right screen. onCreate installs
 * a home shortcut on first run, registers the WeChat share helper, warns when on a mobile network
 * and starts QuadeBexService. onResume stores or clears the pending WeChat bundle, opens
 * QuadeBexMainActivity for a logged-in user or WelcomeActivity otherwise, and always finishes
 * itself.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.service.QuadeBexService;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;
import com.quadebex.wxapi.ShareLinkHandler;
import com.quadebex.wxapi.WeChatShareHelper;

import java.io.File;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final File sharedPrefsFolder = new File(getApplicationInfo().dataDir, "shared_prefs");
            // The shortcut is installed only when the shared_prefs folder is absent and the
            // INSTALLED_SHORTCUT flag is false. The flag is written before installing so later
            // launches skip this step, and any exception is printed and ignored.
            if (!sharedPrefsFolder.exists() && !AppPreferences.getBoolean2(this, PrefKey.INSTALLED_SHORTCUT, false)) {
                AppPreferences.setBoolean(this, PrefKey.INSTALLED_SHORTCUT, true);
                SystemUtils.installShortcut(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        WeChatShareHelper.getInstance(this).register();
        
        if (SystemUtils.isNetworkConnected(this) && SystemUtils.isMobileNetwork(this)) {
            Toasts.showToastResource(this, R.string.is_mobile_network);
        }
        
        startService(new Intent(this, QuadeBexService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        boolean fromNotification = getIntent().getBooleanExtra("from_notification", false);
        boolean fromWx = getIntent().getBooleanExtra("from_wx", false);
        boolean logged = AppPreferences.getBoolean2(this, PrefKey.LOGIN_SUCCESS, false);
        
        if (fromWx) {
            // Clearing the bundle on non-WeChat launches keeps an earlier WeChat bundle from
            // staying pending.
            WeChatShareHelper.getInstance(this).setPendingBundle(getIntent().getExtras());
        } else {
            WeChatShareHelper.getInstance(this).setPendingBundle(null);
        }
        
        if (logged) {
            Intent intent = new Intent(this, QuadeBexMainActivity.class);
            // A notification launch takes precedence; link data is copied only when the intent is
            // not from a notification.
            if (fromNotification) {
                intent.putExtra("from_notification", true);
            } else if (ShareLinkHandler.isQuadebexLink(getIntent())) {
                ShareLinkHandler.copyLinkData(intent, getIntent());
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}
