/*
 * Opens QrScanActivity from the user's own QR card page, passing the activity's shown items as the
 * bitmaplist extra and using request code 1.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 自己的聚名片页面
 * 点击二维码扫描按钮
 */
final class QrScanClickListener implements View.OnClickListener {
    private MyQrCardActivity activity;

    QrScanClickListener(MyQrCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, QrScanActivity.class);
        intent.putStringArrayListExtra("bitmaplist", activity.shownItems);
        activity.startActivityForResult(intent, 1);
    }
}
