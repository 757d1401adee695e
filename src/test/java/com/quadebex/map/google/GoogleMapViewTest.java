package com.quadebex.map.google;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quadebex.R;
import com.quadebex.map.MapPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapViewTest {

    @Test
    public void eachGroupBecomesAnOverlayItemAndAnEmptyListClearsTheMap() {
        MapView map = (MapView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.google_map_view, null);
        MapPoint shanghai = new MapPoint();
        shanghai.latE6 = 31230416;
        shanghai.lngE6 = 121473701;
        MapPoint beijing = new MapPoint();
        beijing.latE6 = 39916690;
        beijing.lngE6 = 116397160;

        GoogleMapView view = new GoogleMapView(map);
        view.setPoints(Arrays.asList(shanghai, beijing));

        assertEquals(1, map.getOverlays().size());
        PointsItemizedOverlay overlay = (PointsItemizedOverlay) map.getOverlays().get(0);
        assertEquals(2, overlay.size());
        OverlayItem second = overlay.createItem(1);
        assertEquals(39916690, second.getPoint().getLatitudeE6());
        assertEquals(116397160, second.getPoint().getLongitudeE6());

        view.setPoints(Arrays.asList());
        assertEquals(0, map.getOverlays().size());
    }
}
