/*
 * Tracks the preview surface for the fragment. The first surfaceChanged after the surface appears
 * marks it ready and opens the camera, and later size changes do nothing. Destruction clears the
 * flag, so onResume waits for the surface again.
 */
package com.quadebex.camera;

import android.view.SurfaceHolder;

import com.quadebex.tools.ProviderErrorHandler;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    private CameraFragment2 fragment;

    PreviewSurfaceCallback(CameraFragment2 f) {
        fragment = f;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        ProviderErrorHandler.reportFailure();
        fragment.surfaceReady = false;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        ProviderErrorHandler.reportFailure();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ProviderErrorHandler.reportFailure();
        if (!fragment.surfaceReady) {
            fragment.surfaceReady = true;
            fragment.startCamera();
        }
    }
}
