/*
 * Posted by onPictureTaken with a 100 ms delay while shutterDelayed is set, holding the JPEG bytes
 * and camera until it calls that method again.
 */
package com.quadebex.camera;

import android.hardware.Camera;

/**
 * Hands a taken picture to the fragment again.
 */
final class PictureRunnable implements Runnable {

    private CameraFragment2 fragment;
    private byte[] pictureData;
    private Camera camera;

    PictureRunnable(CameraFragment2 f, byte[] data, Camera cam) {
        fragment = f;
        pictureData = data;
        camera = cam;
    }

    @Override
    public final void run() {
        fragment.onPictureTaken(pictureData, camera);
    }
}
