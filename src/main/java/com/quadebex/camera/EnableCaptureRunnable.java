/*
 * Last step of the touch-lock chain that createTouchLock builds, turning touch back on through the
 * fragment.
 */
package com.quadebex.camera;

/**
 * Re-enables touch on the camera screen.
 */
final class EnableCaptureRunnable implements Runnable {

    private CameraFragment2 fragment;

    EnableCaptureRunnable(CameraFragment2 f) {
        fragment = f;
    }

    @Override
    public final void run() {
        CameraFragment2.enableTouch(fragment, true);
    }
}
