/*
 * Handles the answer to the install dialog shown by shareProfile: a positive answer opens the
 * store listing of com.tencent.mm, and a negative one does nothing.
 */
package com.quadebex.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quadebex.tools.DeviceInfo;
import com.quadebex.view.dialog.ConfirmListener;

/**
 * Redirect to market to install the third-party app.
 */
final class MarketRedirectListener implements ConfirmListener {

    private WeChatShareHelper helper;
    private Activity activity;

    MarketRedirectListener(WeChatShareHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean which) {
        if (which) {
            try {
                String url = String.format("market://details?id=%s", "com.tencent.mm");
                // On devices that DeviceInfo.isAmazon reports as Amazon, the same package is
                // linked through Amazon's store address instead of the market scheme.
                if (DeviceInfo.isAmazon(activity)) {
                    url = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", "com.tencent.mm");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without a handler for the URI, startActivity throws ActivityNotFoundException,
                // which is ignored.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
