// Stand-in for the Google Maps add-on (a device library, not served by a registry): keeps the
// centre and the zoom level that the map view projects with.
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    /** Picks the closest zoom (1 to 21) at which both spans fit in the view's size. */
    public void zoomToSpan(int latSpanE6, int lngSpanE6) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
        int level = 21;
        while (level > 1 && (MapView.degreesToPixels(lngSpanE6, level) > width
                || MapView.degreesToPixels(latSpanE6, level) > height)) {
            level--;
        }
        zoom = level;
        mapView.invalidate();
    }
}
