package com.quadebex.camera;

/**
 * Runnable that starts autofocus; takePicture posts it so the capture happens in the focus
 * callback.
 */
final class AutoFocusStarter implements Runnable {
    private CameraManager cameraManager;

    AutoFocusStarter(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void run() {
        cameraManager.requestAutoFocus();
    }
}
