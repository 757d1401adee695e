package com.quadebex.camera.common;

import android.hardware.Camera;

/**
 * Abstraction for opening a {@link android.hardware.Camera}.
 */
public interface OpenCameraInterface {

	/**
	 * Returns an opened camera, which the caller must release; the default implementation may
	 * return null.
	 */
	Camera openCamera();

}
