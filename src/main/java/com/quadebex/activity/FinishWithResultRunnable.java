/*
 * Final step queued by finishWithBitmaps: ends the scan activity with RESULT_OK and an intent
 * holding a copy of its bitmapList.
 */
package com.quadebex.activity;

import android.content.Intent;

import java.util.ArrayList;

final class FinishWithResultRunnable implements Runnable {
    private ScanStateCallback owner;

    FinishWithResultRunnable(ScanStateCallback scanstatecallback) {
        owner = scanstatecallback;
    }

    @Override
    public final void run() {
        // The caller reads the list under the key "bitmapresult".
        Intent intent = new Intent();
        // Copying into a new ArrayList gives the intent its own list holding the same strings.
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(owner.activity.bitmapList);
        intent.putStringArrayListExtra("bitmapresult", arraylist);
        owner.activity.setResult(android.app.Activity.RESULT_OK, intent);
        owner.activity.finish();
    }
}
