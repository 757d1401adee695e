/*
 * Wraps a named location source. create returns a NetworkProvider for the name "SydeDexNetwork".
 * For any other name it returns a plain wrapper if the system LocationManager knows that name, and
 * null if not.
 */
package com.sydedex.mapapi;

import android.location.LocationManager;

public class LocationProvider {
	private String name;
	private LocationManager manager;

	static LocationProvider create(LocationManager locationManager,
			String name) {
		LocationProvider provider = null;

		if ("SydeDexNetwork".equals(name)) {
			provider = new NetworkProvider(locationManager,
					name);
		} else {
			android.location.LocationProvider systemProvider = locationManager
					.getProvider(name);
			if (systemProvider != null) {
				provider = new LocationProvider(locationManager,
						name);
			}
		}

		return provider;
	}

	/**
	 * Protected so the factory and subclasses such as NetworkProvider can build instances.
	 */
	protected LocationProvider(LocationManager locationManager,
			String name) {
		this.manager = locationManager;
		this.name = name;
	}
}
