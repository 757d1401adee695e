package com.quadebex.activity;

/**
 * Asks the scan activity for the next frame when the 2000 ms delay ends.
 */
final class ResetScanRunnable implements Runnable {
    private DelayedHideRunnable owner;

    ResetScanRunnable(DelayedHideRunnable delayedhiderunnable) {
        owner = delayedhiderunnable;
    }

    @Override
    public final void run() {
        owner.owner.activity.requestDecode();
    }
}
