// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): one marker with its title and snippet.
package com.sydedex.mapapi;

public class MapOverlayItem {
    private final GeoPoint2 point;
    private final String title;
    private final String snippet;

    public MapOverlayItem(GeoPoint2 point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public final GeoPoint2 getPoint() {
        return point;
    }
}
