package com.quadebex.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registers the app against the WeChat Open API when the broadcast arrives.
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure while creating the helper or registering is printed and swallowed, so the
        // receiver always returns normally.
        try {
            final WeChatShareHelper helper = WeChatShareHelper.getInstance(context);

            helper.register();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
