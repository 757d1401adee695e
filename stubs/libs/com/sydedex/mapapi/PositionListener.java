// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): told of new positions for the map's centre.
package com.sydedex.mapapi;

interface PositionListener {
    void onPosition(GeoPoint2 point);

    void reset();
}
