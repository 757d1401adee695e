package com.sydedex.mapapi;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import com.quadebex.R;
import com.quadebex.map.MapPoint;
import com.quadebex.map.sydedex.SydeDexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapProjection2Test {

    private static MapPoint point(int latE6, int lngE6) {
        MapPoint p = new MapPoint();
        p.latE6 = latE6;
        p.lngE6 = lngE6;
        return p;
    }

    /** Spherical Mercator in world pixels of 256-pixel tiles, worked out independently. */
    private static double worldX(int lngE6, int zoom) {
        return (lngE6 / 1e6 + 180.0) / 360.0 * 256 * (1 << zoom);
    }

    private static double worldY(int latE6, int zoom) {
        double sin = Math.sin(Math.toRadians(latE6 / 1e6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * (1 << zoom);
    }

    private static MapView laidOutMap() {
        MapView map = (MapView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.sydedex_map_view, null);
        map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 480, 320);
        return map;
    }

    @Test
    public void groupMarkersLandOnTheirMercatorPixelsAroundTheirMiddle() {
        MapView map = laidOutMap();
        MapPoint beijing = point(39916690, 116397160);
        MapPoint shanghai = point(31230416, 121473701);

        new SydeDexView(map).setPoints(Arrays.asList(beijing, shanghai));

        assertEquals(1, map.f().size());
        ItemOverlay overlay = (ItemOverlay) map.f().get(0);
        assertEquals(2, overlay.size());
        int zoom = map.getMapHost().mapProjection.zoomLevel;
        Point first = map.getProjection().toPixels(overlay.getItem(0).getPoint(), null);
        Point second = map.getProjection().toPixels(overlay.getItem(1).getPoint(), null);
        // The map is centred on the middle of the groups' bounds.
        int middleLat = (beijing.latE6 + shanghai.latE6) / 2;
        int middleLng = (beijing.lngE6 + shanghai.lngE6) / 2;
        assertEquals(240 + worldX(beijing.lngE6, zoom) - worldX(middleLng, zoom), first.x, 1);
        assertEquals(160 + worldY(beijing.latE6, zoom) - worldY(middleLat, zoom), first.y, 1);
        assertEquals(240 + worldX(shanghai.lngE6, zoom) - worldX(middleLng, zoom), second.x, 1);
        assertEquals(160 + worldY(shanghai.latE6, zoom) - worldY(middleLat, zoom), second.y, 1);

        new SydeDexView(map).setPoints(Arrays.asList());
        assertEquals(0, map.f().size());
    }

    @Test
    public void vectorCentreIsTheWorldPixelAtZoom20() {
        MapView map = laidOutMap();
        map.vectorMode = true;

        map.e().setCenter(new GeoPoint2(31230416, 121473701));

        assertEquals(worldX(121473701, 20), map.vectorCenterX, 1);
        assertEquals(worldY(31230416, 20), map.vectorCenterY, 1);
    }
}
