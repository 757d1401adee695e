// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a layer drawn over the map, told of taps.
package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint2 point, MapView mapView) {
        return false;
    }

    /** Draws the drawable with its bounds' origin moved to (x, y). */
    protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }
}
