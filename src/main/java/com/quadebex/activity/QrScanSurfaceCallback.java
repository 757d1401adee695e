/*
 * Starts the camera when the preview surface first reports its size, and uses the activity's
 * surfaceCreated flag to skip later size changes. When the surface is destroyed the flag is
 * cleared, so the next surface starts the camera again.
 */
package com.quadebex.activity;

import android.view.SurfaceHolder;

final class QrScanSurfaceCallback implements SurfaceHolder.Callback {
    private QrScanActivity activity;

    QrScanSurfaceCallback(QrScanActivity activity) {
        this.activity = activity;
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!activity.surfaceCreated) {
            //只在surface可用后的第一次变化时启动相机
            activity.surfaceCreated = true;
            activity.startCamera();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceCreated = false;
    }
}
