// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a part of the map that is started and stopped with it.
package com.sydedex.mapapi;

import android.content.Context;

abstract class MapHostComponent {
    protected final MapHost host;
    protected final Context context;

    MapHostComponent(MapHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    abstract void start();

    abstract void stop();
}
