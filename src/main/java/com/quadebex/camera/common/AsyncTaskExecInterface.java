package com.quadebex.camera.common;

/**
 * Marker interface for version-specific async task executors.
 */
public interface AsyncTaskExecInterface {
}
