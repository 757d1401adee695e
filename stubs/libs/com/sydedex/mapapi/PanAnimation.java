// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the zoom animation, which here applies the new zoom
// at once and then reports its end to the listener.
package com.sydedex.mapapi;

import android.view.animation.Animation;

final class PanAnimation extends Animation {
    private final MapView mapView;
    private final Animation.AnimationListener listener;
    boolean zoomAtPoint;
    int targetZoom;

    PanAnimation(MapView mapView, Animation.AnimationListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    void start(int zoom, boolean zoomIn, int x, int y) {
        mapView.getMapHost().mapCore.setZoom(zoom);
        listener.onAnimationEnd(this);
    }
}
