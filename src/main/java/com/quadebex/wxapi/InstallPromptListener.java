/*
 * Handles the answer to the dialog shareCard shows when WeChat is missing. On a positive answer it
 * opens the store page for the package com.tencent.mm, using Amazon's store on Amazon devices and
 * the market scheme elsewhere.
 */
package com.quadebex.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quadebex.tools.DeviceInfo;
import com.quadebex.view.dialog.ConfirmListener;

final class InstallPromptListener implements ConfirmListener {

    private WeChatShareHelper helper;
    private Activity activity;

    InstallPromptListener(WeChatShareHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean which) {
        if (which) {
            try {
                String url = String.format("market://details?id=%s", "com.tencent.mm");
                if (DeviceInfo.isAmazon(activity)) {
                    url = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", "com.tencent.mm");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the store open as its own task; if no app handles the URI, the
                // exception is swallowed and nothing happens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
