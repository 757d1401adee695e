// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the parts of one map view that its helpers reach.
package com.sydedex.mapapi;

final class MapHost {
    final MapViewport mapCore;
    final MapViewport viewport;
    final MapProjection2 mapProjection;
    final MapView overlayLayer;

    MapHost(MapView mapView) {
        this.overlayLayer = mapView;
        this.mapCore = new MapViewport(this, mapView);
        this.viewport = mapCore;
        this.mapProjection = new MapProjection2(viewport);
        mapProjection.initialize();
    }
}
