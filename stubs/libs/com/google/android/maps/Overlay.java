// Stand-in for the Google Maps add-on (a device library, not served by a registry): a layer drawn over the map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
