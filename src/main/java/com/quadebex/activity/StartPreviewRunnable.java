/*
 * First step queued by restartScanning: restarts the camera preview and shows both the shutter and
 * the QR mask view over it.
 */
package com.quadebex.activity;

final class StartPreviewRunnable implements Runnable {
    private ScanStateCallback owner;

    StartPreviewRunnable(ScanStateCallback scanstatecallback) {
        owner = scanstatecallback;
    }

    @Override
    public final void run() {
        owner.activity.cameraManager.startPreview();
        owner.activity.cameraShutter.setVisibility(android.view.View.VISIBLE);
        owner.activity.qrMaskView.setVisibility(android.view.View.VISIBLE);
    }
}
