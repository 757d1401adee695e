/*
 * Last step queued by restartScanning: stores a ResetScanRunnable in the activity's
 * pendingRunnable and posts it on uiHandler to run 2000 ms later.
 */
package com.quadebex.activity;

final class DelayedHideRunnable implements Runnable {
    final ScanStateCallback owner;

    DelayedHideRunnable(ScanStateCallback scanstatecallback) {
        owner = scanstatecallback;
    }

    @Override
    public final void run() {
        owner.activity.pendingRunnable = new ResetScanRunnable(this);
        owner.activity.uiHandler.postDelayed(owner.activity.pendingRunnable, 2000L);
    }
}
