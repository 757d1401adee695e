// Stand-in for the Google Maps add-on (a device library, not served by a registry): a view that
// holds the overlays and draws them over a blank background; no map tiles are fetched or drawn.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    /** Spherical Mercator with 256-pixel tiles, relative to the centre in the middle of the view. */
    final Point toPixels(GeoPoint point, Point out) {
        double world = 256.0 * (1 << controller.zoom);
        out.x = (int) Math.round((mercatorX(point) - mercatorX(controller.center)) * world) + getWidth() / 2;
        out.y = (int) Math.round((mercatorY(point) - mercatorY(controller.center)) * world) + getHeight() / 2;
        return out;
    }

    static double degreesToPixels(int spanE6, int zoom) {
        return spanE6 / 360e6 * 256.0 * (1 << zoom);
    }

    private static double mercatorX(GeoPoint point) {
        return (point.getLongitudeE6() / 1e6 + 180.0) / 360.0;
    }

    private static double mercatorY(GeoPoint point) {
        double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1e6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
