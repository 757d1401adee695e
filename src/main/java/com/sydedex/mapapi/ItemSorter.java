/*
 * Snapshots an ItemOverlay's items and keeps a separate list of their indices, sorted north to
 * south and then west to east. That order drives drawing. findNearest hit-tests a tap against the
 * shared marker bounds, selects the closest item through the overlay and refreshes the overlay
 * layer. Items the overlay gains later are not seen until a new sorter is built.
 */
package com.sydedex.mapapi;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class ItemSorter implements Comparator {
	private ItemOverlay overlay;
	private ArrayList items;
	private ArrayList order;

	@Override
	public final int compare(Object lhs, Object rhs) {
		Integer index1 = (Integer) lhs;
		Integer index2 = (Integer) rhs;

		MapOverlayItem overlayItem1 = (MapOverlayItem) this.items.get(index1
				.intValue());
		MapOverlayItem overlayItem2 = (MapOverlayItem) this.items.get(index2
				.intValue());

		GeoPoint2 geoPoint1 = overlayItem1.getPoint();
		GeoPoint2 geoPoint2 = overlayItem2.getPoint();

		// Higher latitude sorts first; on equal latitude, lower longitude sorts first. For
		// example, 40N comes before 39N.
		return geoPoint1.getLatitudeE6() > geoPoint2.getLatitudeE6() ? -1
				: geoPoint1.getLatitudeE6() < geoPoint2.getLatitudeE6() ? 1
						: geoPoint1.getLongitudeE6() < geoPoint2
								.getLongitudeE6() ? -1
								: geoPoint1.getLongitudeE6() > geoPoint2
										.getLongitudeE6() ? 1 : 0;
	}

	public ItemSorter(ItemOverlay itemOverlay) {
		this.overlay = itemOverlay;

		int count = itemOverlay.size();

		this.items = new ArrayList(count);
		this.order = new ArrayList(count);

		// order starts as 0..count-1 and is then sorted by compare, while items keeps the
		// overlay's own index order.
		for (int j = 0; j < count; j++) {
			this.order.add(new Integer(j));
			this.items.add(itemOverlay.getItem(j));
		}

		Collections.sort(this.order, this);
	}

	public final int size() {
		return this.items.size();
	}

	/**
	 * Linear search by equals; a null or absent item gives -1.
	 */
	public final int indexOf(MapOverlayItem item) {
		if (item != null) {
			for (int i = 0; i < this.items.size(); i++) {
				if (item.equals(this.items.get(i))) {
					return i;
				}
			}
		}
		return -1;
	}

	public final MapOverlayItem getItem(int index) {
		return (MapOverlayItem) this.items.get(index);
	}

	public final int orderAt(int index) {
		return ((Integer) this.order.get(index)).intValue();
	}

	public final boolean findNearest(GeoPoint2 geoPoint, MapView mapView) {
		MapProjection projection = mapView.getProjection();
		Point tapPoint = projection.toPixels(
				geoPoint, null);

		int nearestIndex = -1;
		int nearestOrder = Integer.MAX_VALUE;
		double nearestDistance = Double.MAX_VALUE;

		for (int i = 0; i < this.items.size(); i++) {
			MapOverlayItem item = (MapOverlayItem) this.items.get(i);

			// offset is the tap minus the item's screen position. A tap 5 px right of and 3 px
			// above the anchor gives (5,-3). That falls inside CenterBottom bounds (-10,-30,10,0),
			// with a squared distance of 34.
			IntSize offset = offsetFrom(item, projection, tapPoint);

			double distance;

			Drawable drawable = this.overlay.marker;
			ItemOverlay itemOverlay = this.overlay;
			if (ItemOverlay.containsPoint(drawable, offset.width,
					offset.height)) {
				offset = offsetFrom(item,
						projection, tapPoint);
				double squared = offset.width
						* offset.width + offset.height
						* offset.height;
				distance = squared;
			} else {
				distance = -1.0D;
			}

			if (distance >= 0.0D && distance < nearestDistance) {
				nearestOrder = orderAt(i);
				nearestIndex = i;
				nearestDistance = distance;
			} else if ((distance == nearestDistance) && (orderAt(i) > nearestOrder)) {
				nearestIndex = i;
			}
		}

		if (-1 != nearestIndex) {
			this.overlay.selectIndex(nearestIndex);
		} else {
			this.overlay.setSelectedItem(null);
		}

		mapView.getMapHost().overlayLayer.refresh();

		// Always returns false, after the selection has been updated.
		return false;
	}

	private static IntSize offsetFrom(MapOverlayItem item, MapProjection projection, Point point) {
		Point itemPoint = projection.toPixels(item.getPoint(), null);
		return new IntSize(point.x - itemPoint.x, point.y - itemPoint.y);
	}
}
