/*
 * Runnable that retries autofocus; CameraManager posts it two seconds after a focus pass that took
 * no picture.
 */
package com.quadebex.camera;

final class AutoFocusRetryRunnable implements Runnable {
    private CameraManager cameraManager;

    AutoFocusRetryRunnable(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void run() {
        this.cameraManager.requestAutoFocus();
    }
}
