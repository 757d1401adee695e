/*
 * Turns user input into map navigation: D-pad panning, centring, zoom set directly or fitted to a
 * size, and animated single-level zoom steps. It reaches the map through the shared MapHost
 * (mapCore, mapProjection, viewport, overlayLayer) and hands zoom animations to its
 * AnimationQueue. Raster and vector modes keep separate zoom and centre state. setCenter and
 * setZoom update whichever one the MapView's vectorMode flag selects.
 */
package com.sydedex.mapapi;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.sydedex.minimap.map.vmap.QuadKeyMercator;

public final class MapController implements View.OnKeyListener {
	/**
	 * Starts at zero; zoomToFit stores its target size here while the viewport has no size yet.
	 */
	private int width = 0;
	private int height = 0;

	MapHost host;
	/**
	 * One-shot flag set by skipNextScroll: the next scrollBy call is swallowed and clears it.
	 */
	private boolean suppressScroll;
	private AnimationQueue animator;
	private PositionHandler positionListener;

	MapController(MapHost mapHost) {
		this.host = mapHost;

		this.suppressScroll = false;

		this.animator = new AnimationQueue(this);

		this.positionListener = new PositionHandler(this);
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void resetWidth(int width) {
		this.width = 0;
	}

	public final void resetHeight(int height) {
		this.height = 0;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bool = true;

		// Each D-pad press pans 256 px.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				scrollBy(0, -256);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				scrollBy(-256, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				scrollBy(0, 256);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				scrollBy(256, 0);
				break;
			default:
				// Other keys return false, so the event is not consumed.
				bool = false;
			}
		} else {
			// Actions other than key-down are not consumed, so each press pans only once.
			bool = false;
		}

		return bool;
	}

	public final void setCenter(GeoPoint2 geoPoint) {
		this.host.mapCore.setCenter(geoPoint);
		if (this.host.mapCore.getMapView().vectorMode) {
			// Vector mode also keeps the centre as pixel coordinates at quad-key level 20, derived
			// from the E6 degrees.
			PixelPoint pixelPoint = QuadKeyMercator.latLngToPixel(
					(double) geoPoint.getLatitudeE6() / 1E6,
					(double) geoPoint.getLongitudeE6() / 1E6, 20);

			this.host.mapCore.getMapView().vectorCenterX = pixelPoint.x;
			this.host.mapCore.getMapView().vectorCenterY = pixelPoint.y;
		}
	}

	/**
	 * Returns the clamped level that was actually applied, and refreshes the zoom control if there
	 * is one.
	 */
	public final int setZoom(int zoom) {
		MapView mapView = this.host.mapCore.getMapView();

		int clamped = clampZoom(zoom);
		int previousZoom = 0;
		if (!this.host.mapCore.getMapView().vectorMode) {
			previousZoom = this.host.mapProjection.zoomLevel;
			this.host.mapCore.setZoom(clamped);
		} else {
			previousZoom = mapView.vectorZoom;
			mapView.vectorZoom = clamped;
		}

		if (mapView.zoomView != null) {
			mapView.getZoomView().updateZoom();
		}

		return clamped;
	}

	public final void zoomToFit(int targetWidth, int targetHeight) {
		if ((targetWidth <= 0) || (targetHeight <= 0))
			return;

		int zoom = this.host.mapCore.getMinZoom();
		int maxZoom = this.host.mapCore.getMaxZoom();
		int currentZoom = this.host.mapCore.getZoom();

		int viewHeight = this.host.viewport.getHeight();
		int viewWidth = this.host.viewport.getWidth();

		// With an unsized viewport, the request is only stored in width/height and the zoom is not
		// changed.
		if (viewHeight == 0 || viewWidth == 0) {
			this.width = targetWidth;
			this.height = targetHeight;
		} else {
			float widthRatio = (float) targetWidth / viewWidth;
			float heightRatio = (float) targetHeight / viewHeight;

			// The larger ratio decides, so the whole target fits on both axes.
			float ratio = Math.max(widthRatio, heightRatio);

			// For example, a 480x800 viewport and a 1920x800 target give ratio 4, and
			// zoomLevelFor(4) is 3. Zoom 15 then becomes 12, but never goes below the minimum.
			if (ratio > 1.0F) {
				int j = currentZoom - zoomLevelFor(ratio);
				if (j > zoom)
					zoom = j;
			} else if (ratio < 0.5D) {
				// For example, a 120x200 target in the same viewport gives ratio 0.25. Then
				// 1/ratio is 4, which gives 3 levels, so zoom 15 becomes 17, capped at the
				// maximum.
				int j = currentZoom
						+ zoomLevelFor(1.0F / ratio) - 1;
				zoom = j < maxZoom ? j : maxZoom;
			} else {
				// Ratios from 0.5 to 1 keep the current zoom.
				zoom = currentZoom;
			}

			setZoom(zoom);
		}
	}

	// Number of doublings needed to exceed the given ratio
	private static int zoomLevelFor(float ratio) {
		// The loop stops only once power strictly exceeds the ratio. So ratio 1 gives 1, 1.5 gives
		// 1, 2 gives 2 and 4 gives 3.
		int power = 1;
		int level = 0;

		while (!(power > ratio)) {
			power *= 2;
			level++;
		}

		return level;
	}

	public final boolean zoomIn() {
		// Zooms around the centre of mapCore's area, without the at-point flag.
		return zoomAnimated(this.host.mapCore.getWidth() / 2, this.host.mapCore.getHeight() / 2, true,
				false);
	}

	public final boolean zoomOut() {
		return zoomAnimated(this.host.mapCore.getWidth() / 2, this.host.mapCore.getHeight() / 2, false,
				false);
	}

	public final boolean zoomInAt(int x, int y) {
		return zoomAnimated(x, y, true, true);
	}

	public final void stopAnimations() {
		// Clears only the queued animations; one already running carries on.
		this.animator.clearQueue();
		PositionHandler handler = this.positionListener;
	}

	public final void scrollBy(int dx, int dy) {
		if (this.suppressScroll) {
			this.suppressScroll = false;
			return;
		}

		// A zero move returns without a refresh.
		if ((dx == 0) && (dy == 0)) {
			return;
		}

		// The projection is panned only when vector maps are enabled. The refresh below runs for
		// any non-zero move.
		if (ResourceLoader.vectorMapEnabled) {
			PointF origin = new PointF(0.0F, 0.0F);
			PointF offset = new PointF(dx, dy);
			this.host.mapProjection.panBy(origin, offset, this.host.mapCore.getZoom());
		}

		this.host.mapCore.refresh(false, false);
	}

	public final void skipNextScroll() {
		this.suppressScroll = true;
	}

	/**
	 * Steps one level up or down. At a limit, the clamped level equals the current one, so nothing
	 * animates and false is returned.
	 */
	private boolean zoomAnimated(int x, int y,
			boolean zoomIn, boolean atPoint) {
		int zoom = zoomIn ? 1
				+ this.host.mapCore.getZoom() : this.host.mapCore.getZoom() - 1;

		zoom = clampZoom(zoom);

		if (zoom != this.host.mapCore.getZoom()) {
			this.animator.animateTo(x, y, zoom, zoomIn,
					atPoint);
			return true;
		}
		return false;
	}

	/**
	 * For example, with limits 3 and 18, 20 becomes 18 and 1 becomes 3.
	 */
	private int clampZoom(int zoom) {
		if (zoom < this.host.mapCore.getMinZoom()) {
			return this.host.mapCore.getMinZoom();
		}

		if (zoom > this.host.mapCore.getMaxZoom()) {
			return this.host.mapCore.getMaxZoom();
		}

		return zoom;
	}
}
