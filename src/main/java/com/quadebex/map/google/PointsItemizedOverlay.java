/*
 * Marker overlay holding one OverlayItem, with empty title and snippet, per MapPoint, all sharing
 * a marker anchored at its bottom centre.
 */
package com.quadebex.map.google;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quadebex.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

final class PointsItemizedOverlay extends ItemizedOverlay {

	/**
	 * Filled once in the constructor; createItem and size read it by index.
	 */
	private List items = new ArrayList();
	
	public PointsItemizedOverlay(GoogleMapView googleMapView, Drawable defaultMarker, List items) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		for (Object o : items) {
			MapPoint mapPoint = (MapPoint) o;
			this.items.add(new OverlayItem(new GeoPoint(mapPoint.latE6, mapPoint.lngE6), "", ""));
		}
		// Called only after the list is filled, because populating reads items through size and
		// createItem.
		populate();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}
	
	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass is skipped, so markers are drawn once and without shadows.
		if (!shadow) {
		    super.draw(canvas, mapView, false);
		}
	}
}
