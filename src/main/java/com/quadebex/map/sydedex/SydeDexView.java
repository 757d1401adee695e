/*
 * Sydedex counterpart of GoogleMapView: setPoints swaps in a single marker overlay for the given
 * points, then zooms and centres on their padded bounding box.
 */
package com.quadebex.map.sydedex;

import com.sydedex.mapapi.MapView;
import com.quadebex.R;
import com.quadebex.map.MapOverlayView;
import com.quadebex.map.MapPoint;
import com.quadebex.tools.ListUtils;

import java.util.List;

public final class SydeDexView implements MapOverlayView {

	private MapView mapView;
	public SydeDexView(MapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void setPoints(List pointsList) {
		try {
			// Nothing happens when mapView or f() yields null.
			if (mapView == null || mapView.f() == null) {
				return;
			}
			
			// Cleared before the empty check, so an empty or null list still removes earlier
			// markers.
			mapView.f().clear();
			if (ListUtils.isEmpty(pointsList)) {
				return;
			}
			
			PointsItemizedOverlay pushpinOverlay = new PointsItemizedOverlay(this, 
					mapView.getContext().getResources().getDrawable(R.drawable.ic_location), pointsList);
			mapView.f().add(pushpinOverlay);
			
			// Bounds start beyond ±90 and ±180 degrees, so the first point overwrites each one.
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
			
			// Padding of 20% and 10%; for example, longitudes 100000000 to 120000000 give lngSpan
			// 22000000.
			int latSpan = (int) ((maxLat - minLat) * 1.2); 
			int lngSpan = (int) ((maxLng - minLng) * 1.1);
			// Wider caps than the Google view, up to 160 degrees of latitude and 220 of longitude,
			// with a 10-degree floor, so one point gets a 10 by 10 span.
			if (latSpan > 160000000) {
				latSpan = 160000000;
			}
			if (latSpan < 10000000) {
				latSpan = 10000000;
			}
			if (lngSpan > 220000000) {
				lngSpan = 220000000;
			}
			if (lngSpan < 10000000) {
				lngSpan = 10000000;
			}
			
			// zoom to the span, then center on the middle of the bounds
			mapView.e().zoomToFit(latSpan, lngSpan);
			// Midpoint by integer division; for example, (30000000 + 40000000) / 2 = 35000000.
			mapView.e().setCenter(new com.sydedex.mapapi.GeoPoint2((minLat + maxLat) / 2, (minLng + maxLng) / 2));
		} catch (Exception e) {
			// Errors are logged and dropped, and any overlay change already made stays in place.
			e.printStackTrace();
		} 
	}

}
