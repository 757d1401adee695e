/*
 * Caches LocationProvider wrappers by name. At construction it builds a NetworkLocator from the
 * network provider, the given key and client info read from the context.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.location.LocationManager;

import java.util.Hashtable;

public final class ProviderRegistry {
	private LocationManager locationManager;
	private Hashtable providers = new Hashtable();
	private NetworkLocator network;

	public ProviderRegistry(Context context, String key) {
		String clientInfo = MathUtil.getClientInfo(context);
		this.locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));

		// Must come after the locationManager assignment, because create queries it.
		LocationProvider networkProvider = getProvider("SydeDexNetwork");
		this.network = new NetworkLocator(context, key,
				clientInfo, networkProvider);
	}

	private LocationProvider getProvider(String name) {
		if (name == null) {
			// A null name is rejected before any map lookup.
			throw new IllegalArgumentException("name==null");
		}

		LocationProvider provider = null;
		if (this.providers.containsKey(name)) {
			provider = (LocationProvider) this.providers
					.get(name);
		} else {
			provider = LocationProvider.create(
					this.locationManager, name);

			// A null result is not cached, so a later call tries the lookup again.
			if (provider != null) {
				this.providers.put(name, provider);
			}
		}
		return provider;
	}
}
