/*
 * Receives position updates and recentres the map through the controller. A point with lat/lng set
 * is used directly. A point holding only projected values is first converted by
 * MapProjection2.fromProjection.
 */
package com.sydedex.mapapi;

import android.os.Message;

final class PositionHandler implements PositionListener {
	private MapController controller;
	private Job job;
	private Message message;
	private Runnable runnable;

	PositionHandler(MapController controller) {
		this.controller = controller;
		this.job = null;
		this.message = null;
		this.runnable = null;
	}

	@Override
	public final void onPosition(GeoPoint2 geoPoint) {
		// A null position is ignored and leaves the centre unchanged.
		if (geoPoint == null) {
			return;
		}

		if ((geoPoint.getLatitudeE6Long() != Long.MIN_VALUE)
				&& (geoPoint.getLongitudeE6Long() != Long.MIN_VALUE)) {
			this.controller.setCenter(geoPoint);
		} else {
			MapProjection2 mapProjection = this.controller.host.mapProjection;
			GeoPoint2 converted = MapProjection2.fromProjection(geoPoint);
			this.controller.setCenter(converted);
		}
	}

	@Override
	public final void reset() {
		// Drops any pending job, message and runnable.
		this.job = null;
		this.message = null;
		this.runnable = null;
	}
}
