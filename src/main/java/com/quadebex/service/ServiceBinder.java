/*
 * A plain Binder that onBind hands to every binding client.
 */
package com.quadebex.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	public ServiceBinder(QuadeBexService service) {
	}
}
