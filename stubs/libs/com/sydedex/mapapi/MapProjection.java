// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the view's projection, worked out by the SDK's own MapProjection2
// (spherical Mercator, 256-pixel tiles) around the current centre and zoom.
package com.sydedex.mapapi;

import android.graphics.Point;
import android.graphics.PointF;

public final class MapProjection {
    private final MapHost host;

    MapProjection(MapHost host) {
        this.host = host;
    }

    public Point toPixels(GeoPoint2 point, Point out) {
        MapProjection2 projection = host.mapProjection;
        PointF screen = projection.geoToScreen(point, projection.centerPoint, projection.screenCenter,
                projection.resolutions[projection.zoomLevel]);
        if (out == null) {
            out = new Point();
        }
        out.set(Math.round(screen.x), Math.round(screen.y));
        return out;
    }
}
