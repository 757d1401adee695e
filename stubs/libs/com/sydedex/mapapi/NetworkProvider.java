// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the provider name of the vendor's network location.
package com.sydedex.mapapi;

import android.location.LocationManager;

final class NetworkProvider extends LocationProvider {
    NetworkProvider(LocationManager locationManager, String name) {
        super(locationManager, name);
    }
}
