/*
 * A clickable text span that opens QrDemoActivity from the QR card screen.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class QrDemoLinkSpan extends ClickableSpan {
    private MyQrCardActivity activity;

    QrDemoLinkSpan(MyQrCardActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, QrDemoActivity.class));
    }
}
