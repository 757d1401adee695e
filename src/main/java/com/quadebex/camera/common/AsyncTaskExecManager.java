package com.quadebex.camera.common;

import android.os.Build;

/**
 * Selects the async task executor implementation for the running platform
 * version.
 */
public final class AsyncTaskExecManager extends PlatformSupportManager {

	/**
	 * The default instance is the fallback; the Honeycomb implementation is registered by class
	 * name for API level 11 and above.
	 */
	public AsyncTaskExecManager() {
		super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
		registerImplementation(Build.VERSION_CODES.HONEYCOMB,
				"com.quadebex.camera.common.HoneycombAsyncTaskExecInterface");
	}
}
