package com.quadebex.camera.common;

/**
 * Default implementation of {@link AsyncTaskExecInterface}, used below API
 * level 11.
 */
public final class DefaultAsyncTaskExecInterface implements
		AsyncTaskExecInterface {

}
