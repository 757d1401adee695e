package com.quadebex.camera.common;

import android.annotation.TargetApi;

/**
 * {@link AsyncTaskExecInterface} implementation for API level 11 and above.
 */
@TargetApi(11)
public final class HoneycombAsyncTaskExecInterface implements AsyncTaskExecInterface {

}
