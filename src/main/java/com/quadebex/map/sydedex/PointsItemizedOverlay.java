package com.quadebex.map.sydedex;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.sydedex.mapapi.G;
import com.sydedex.mapapi.MapView;
import com.sydedex.mapapi.e;
import com.sydedex.mapapi.i;
import com.quadebex.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One G item per MapPoint, each with two empty strings after its coordinates.
 */
final class PointsItemizedOverlay extends i {

	private List items = new ArrayList();
	
	public PointsItemizedOverlay(SydeDexView sydeDexView, Drawable defaultMarker, List items) {
		super(i.a(defaultMarker));
		for (Object o : items) {
			MapPoint mapPoint = (MapPoint) o;
			this.items.add(new G(new e(mapPoint.latE6, mapPoint.lngE6), "", ""));
		}
		// Called only after every item has been added.
		b();
	}

	@Override
	protected final G a(int index) {
		return (G) items.get(index);
	}

	@Override
	public final int a() {
		return items.size();
	}
	
	@Override
	public final void a(Canvas canvas, MapView mapView, boolean shadow) {
		// Only the non-shadow pass is drawn.
		if (!shadow) {
		    super.a(canvas, mapView, false);
		}
	}
}
