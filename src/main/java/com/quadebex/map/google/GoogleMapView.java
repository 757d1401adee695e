/*
 * Shows MapPoint objects as markers on a Google MapView. setPoints replaces every overlay with one
 * marker overlay, pads and clamps the points' bounding box, then zooms and centres on it.
 */
package com.quadebex.map.google;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quadebex.R;
import com.quadebex.map.MapOverlayView;
import com.quadebex.map.MapPoint;
import com.quadebex.tools.ListUtils;

import java.util.List;

public final class GoogleMapView implements MapOverlayView {

	private MapView mapView;
	public GoogleMapView(MapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void setPoints(List pointsList) {
		try {
			if (mapView == null || mapView.getOverlays() == null) {
				return;
			}
			
			// Cleared before the empty check, so an empty or null list still removes earlier
			// markers.
			mapView.getOverlays().clear();
			if (ListUtils.isEmpty(pointsList)) {
				return;
			}
			
			PointsItemizedOverlay pushpinOverlay = new PointsItemizedOverlay(this, 
					mapView.getContext().getResources().getDrawable(R.drawable.ic_location), pointsList);
			mapView.getOverlays().add(pushpinOverlay);
			
			// Start outside the valid ranges of ±90 and ±180 degrees, so the first point replaces
			// every bound.
			int maxLat = -91000000;
			int minLat = 91000000;
			int maxLng = -181000000;
			int minLng = 181000000;
			
			for (Object o : pointsList) {
				MapPoint p = (MapPoint) o;
				if (minLat > p.latE6) {
					minLat = p.latE6;
				}
				if (maxLat < p.latE6) {
					maxLat = p.latE6;
				}
				if (minLng > p.lngE6) {
					minLng = p.lngE6;
				}
				if (maxLng < p.lngE6) {
					maxLng = p.lngE6;
				}
			}
			
			// Margins are 20% for latitude and 10% for longitude; for example, latitudes 30000000
			// to 40000000 give 12000000.
			int latSpan = (int) ((maxLat - minLat) * 1.2); 
			int lngSpan = (int) ((maxLng - minLng) * 1.1);
			// Clamped to 10–80 degrees of latitude and 10–180 of longitude, so a single point gets
			// a 10-degree span.
			if (latSpan > 80000000) {
				latSpan = 80000000;
			}
			if (latSpan < 10000000) {
				latSpan = 10000000;
			}
			if (lngSpan > 180000000) {
				lngSpan = 180000000;
			}
			if (lngSpan < 10000000) {
				lngSpan = 10000000;
			}
			mapView.getController().zoomToSpan(latSpan, lngSpan);
			// Integer midpoint of the bounds; 35000000 in the example above.
			mapView.getController().setCenter(new GeoPoint((maxLat + minLat)/2, (maxLng + minLng)/2));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}
