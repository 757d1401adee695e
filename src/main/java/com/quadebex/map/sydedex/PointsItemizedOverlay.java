/*
 * Marker overlay for the sydedex map library, built once from a list of MapPoint objects and read
 * back through getItem and size.
 */
package com.quadebex.map.sydedex;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.sydedex.mapapi.GeoPoint2;
import com.sydedex.mapapi.ItemOverlay;
import com.sydedex.mapapi.MapOverlayItem;
import com.sydedex.mapapi.MapView;
import com.quadebex.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One MapOverlayItem per MapPoint, each with two empty strings after its coordinates.
 */
final class PointsItemizedOverlay extends ItemOverlay {

	/**
	 * Written only in the constructor; getItem and size index it.
	 */
	private List items = new ArrayList();
	
	public PointsItemizedOverlay(SydeDexView sydeDexView, Drawable defaultMarker, List items) {
		super(ItemOverlay.centerBottomOf(defaultMarker));
		for (Object o : items) {
			MapPoint mapPoint = (MapPoint) o;
			this.items.add(new MapOverlayItem(new GeoPoint2(mapPoint.latE6, mapPoint.lngE6), "", ""));
		}
		// Runs only after every item has been added, so it sees the full list.
		rebuildSorter();
	}

	@Override
	protected final MapOverlayItem getItem(int index) {
		return (MapOverlayItem) items.get(index);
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
