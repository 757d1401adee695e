/*
 * Orders PixelPoint objects by squared pixel distance from a fixed anchor, so an ascending sort
 * puts the nearest first.
 */
package com.sydedex.mapapi;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
	private int anchorX;
	private int anchorY;

	public DistanceComparator(MapView mapView, int anchorX, int anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		PixelPoint point1 = (PixelPoint) lhs;
		PixelPoint point2 = (PixelPoint) rhs;

		int dx1 = point1.x - this.anchorX;
		int dy1 = point1.y - this.anchorY;
		int dx2 = point2.x - this.anchorX;
		int dy2 = point2.y - this.anchorY;

		// Squared distances keep the order without a square root. For example, a point offset
		// (3,4) from the anchor scores 25. An offset above about 46340 on one axis overflows int.
		int distance1 = dx1 * dx1 + dy1 * dy1;
		int distance2 = dx2 * dx2 + dy2 * dy2;

		return distance1 > distance2 ? 1 : distance1 < distance2 ? -1 : 0;
	}
}
