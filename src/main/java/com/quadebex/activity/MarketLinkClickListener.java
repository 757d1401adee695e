/*
 * Opens the app-store details page for a fixed package id. If no installed app handles the market:
 * scheme, it opens a fallback web page through SystemUtils.openUrl instead.
 */
package com.quadebex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadebex.tools.SystemUtils;

final class MarketLinkClickListener implements View.OnClickListener {
    private YConnectAdvActivity activity;

    MarketLinkClickListener(YConnectAdvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String url = String.format("market://details?id=%s", "com.example.contacts");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SystemUtils.openUrl(activity.mContext, "http://m.vendor.example/");
        }
    }
}
