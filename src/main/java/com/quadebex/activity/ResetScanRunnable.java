package com.quadebex.activity;

/**
 * Runs access$1000 on the scan activity when the 2000 ms delay ends.
 */
final class ResetScanRunnable implements Runnable {
    private DelayedHideRunnable owner;

    ResetScanRunnable(DelayedHideRunnable delayedhiderunnable) {
        owner = delayedhiderunnable;
    }

    @Override
    public final void run() {
        QrScanActivity.access$1000(owner.owner.activity);
    }
}
