package com.quadebex.camera.common;

import android.hardware.Camera;

/**
 * Default implementation of {@link OpenCameraInterface}; opens the default
 * camera.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera openCamera() {
		// Camera.open() opens the first back-facing camera and returns null when the device has
		// none.
		return Camera.open();
	}

}
