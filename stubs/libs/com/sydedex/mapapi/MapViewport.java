// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the view's size, centre and zoom, kept in the projection.
package com.sydedex.mapapi;

final class MapViewport {
    private final MapHost host;
    private final MapView mapView;

    MapViewport(MapHost host, MapView mapView) {
        this.host = host;
        this.mapView = mapView;
    }

    MapView getMapView() {
        return mapView;
    }

    int getWidth() {
        return mapView.getWidth();
    }

    int getHeight() {
        return mapView.getHeight();
    }

    void setCenter(GeoPoint2 point) {
        host.mapProjection.centerPoint = MapProjection2.toProjection(point);
        mapView.postInvalidate();
    }

    void setZoom(int zoom) {
        host.mapProjection.setZoomLevel(zoom);
        mapView.postInvalidate();
    }

    int getZoom() {
        return host.mapProjection.zoomLevel;
    }

    int getMinZoom() {
        return host.mapProjection.minZoom;
    }

    int getMaxZoom() {
        return host.mapProjection.maxZoom;
    }

    void refresh(boolean tiles, boolean overlays) {
        mapView.postInvalidate();
    }
}
