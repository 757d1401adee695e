/*
 * Hides the camera shutter with INVISIBLE, which keeps its layout space; restartScanning queues it
 * after the shutter-out animations.
 */
package com.quadebex.activity;

final class HidePreviewRunnable implements Runnable {
    private ScanStateCallback owner;

    HidePreviewRunnable(ScanStateCallback scanstatecallback) {
        owner = scanstatecallback;
    }

    @Override
    public final void run() {
        owner.activity.cameraShutter.setVisibility(android.view.View.INVISIBLE);
    }
}
