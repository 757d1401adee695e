// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the vendor's network location service (not rebuilt); it keeps what it is given.
package com.sydedex.mapapi;

import android.content.Context;

final class NetworkLocator {
    private final Context context;
    private final String key;
    private final String clientInfo;
    private final LocationProvider provider;

    NetworkLocator(Context context, String key, String clientInfo, LocationProvider provider) {
        this.context = context;
        this.key = key;
        this.clientInfo = clientInfo;
        this.provider = provider;
    }
}
