/*
 * Lifecycle of a BackgroundTask: PENDING until execute, RUNNING afterwards, FINISHED once the
 * result message is handled.
 */
package com.quadebex.tools;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
