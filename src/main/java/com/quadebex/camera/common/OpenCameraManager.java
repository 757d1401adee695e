package com.quadebex.camera.common;

import android.os.Build;

/**
 * Implementation class for an operating system-specific camera facade.
 */
public final class OpenCameraManager extends PlatformSupportManager {

	/**
	 * The default opener is the fallback; the Gingerbread implementation is registered by class
	 * name for API level 9 and above.
	 */
	public OpenCameraManager() {
		super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
		registerImplementation(Build.VERSION_CODES.GINGERBREAD,
				"com.quadebex.camera.common.GingerbreadOpenCameraInterface");
	}

}
