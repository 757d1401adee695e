/*
 * Callable that carries the params execute() stores, so the worker can pass them to
 * doInBackground.
 */
package com.quadebex.tools;

import java.util.concurrent.Callable;

abstract class WorkerCallable implements Callable{
	Object[] params;
}
