/*
 * Base for overlays that draw a list of map items with one shared marker and let a tap select one
 * of them. Subclasses supply size and getItem, then call rebuildSorter. That snapshots the items
 * into an ItemSorter, which fixes the draw order and does the hit testing. draw, onTap and
 * selection all go through that sorter, so they fail before it exists. The selected index is kept
 * here and drawn last, so that item sits above the others.
 */
package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class ItemOverlay extends Overlay {
	private boolean drawSelected = true;
	private ItemSorter sorter = null;
	private Selectable tapHandler = null;

	private int selectedIndex = -1;
	Drawable marker;
	private Drawable highlightMarker;

	// 1: aligned center-bottom, 2: aligned center
	private static int alignMode = -1;

	public ItemOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;

		if (marker == null) {
			// With no marker given, a built-in bitmap is loaded as the default.
			this.marker = new BitmapDrawable(ResourceLoader.bitmaps.getBitmap(new Integer(
					MapElement.emarker.ordinal()).intValue()));
		}
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		// Bounds start at the intrinsic size. The alignment step below replaces them with bounds
		// relative to the anchor.
		marker.setBounds(0, 0, width, height);

		// highlightMarker is the drawable the shadow pass draws.
		this.highlightMarker = new DrawableUtil().duplicate(marker);

		if (1 == alignMode) {
			centerBottomOf(marker);
		} else if (2 == alignMode) {
			alignMode = 2;
			alignDrawable(marker, Alignment.Center);
		} else {
			centerBottomOf(marker);
		}
	}

	/**
	 * Also records mode 1 in the shared alignMode.
	 */
	protected static Drawable centerBottomOf(Drawable drawable) {
		alignMode = 1;
		return alignDrawable(drawable, Alignment.CenterBottom);
	}

	/**
	 * Sets bounds so the anchor (0,0) sits at the bottom centre or at the centre. A 20x30 drawable
	 * gets (-10,-30,10,0) for CenterBottom and (-10,-15,10,15) for Center. Normal or a null
	 * drawable returns null and leaves the bounds untouched.
	 */
	private static Drawable alignDrawable(Drawable drawable,
			Alignment alignment) {
		if ((drawable == null) || (Alignment.Normal == alignment)) {
			return null;
		}

		int halfWidth = 0;
		int top = 0;
		int bottom = 0;
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		Rect bounds = drawable.getBounds();

		halfWidth = bounds.width() / 2;
		top = -bounds.height();

		if (alignment == Alignment.Center) {
			top /= 2;
			bottom = -top;
		}

		drawable.setBounds(-halfWidth, top, halfWidth, bottom);

		return drawable;
	}

	/**
	 * Clears the selection because an index from the previous snapshot may not match the new one.
	 */
	protected final void rebuildSorter() {
		sorter = new ItemSorter(this);
		selectedIndex = -1;
	}

	public abstract int size();

	protected abstract MapOverlayItem getItem(int index);

	private MapOverlayItem itemAt(int index) {
		return sorter.getItem(index);
	}

	/**
	 * Does nothing if the item is already selected, or if null is passed while nothing is
	 * selected. An item that is not in the sorter clears the selection.
	 */
	public final void setSelectedItem(MapOverlayItem item) {
		if (item != null) {
			if (selectedIndex == sorter.indexOf(item)) {
				return;
			}
		} else if (selectedIndex == -1) {
			return;
		}

		if (item == null) {
			selectedIndex = -1;
		} else {
			selectedIndex = sorter.indexOf(item);
			if (selectedIndex != -1) {
				int selected = selectedIndex;
			}
		}
	}

	@Override
	public final boolean onTap(GeoPoint2 geoPoint, MapView mapView) {
		return this.sorter.findNearest(geoPoint, mapView);
	}

	/**
	 * x and y are offsets from the item's anchor, to match the bounds set relative to the anchor.
	 * Rect.contains excludes the right and bottom edges.
	 */
	protected static boolean containsPoint(Drawable drawable, int x, int y) {
		return drawable.getBounds().contains(x, y);
	}

	/**
	 * Always returns false, whether or not the selection changed.
	 */
	protected final boolean selectIndex(int index) {
		if (index != this.selectedIndex) {
			MapOverlayItem item = itemAt(index);
			setSelectedItem(item);
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Non-selected items are drawn in the sorter's north-to-south order, so southern markers
		// overlap northern ones.
		for (int i = 0; i < this.sorter.size(); i++) {
			int j = this.sorter.orderAt(i);
			if (j != this.selectedIndex) {
				drawItem(canvas, mapView, shadow, itemAt(j), 0);
			}
		}

		MapOverlayItem selectedItem = null;
		if (selectedIndex != -1) {
			selectedItem = this.sorter.getItem(this.selectedIndex);
		}

		// The selected item is drawn after all others, with both a shadow pass and a normal pass,
		// whatever the shadow argument is.
		if (this.drawSelected && selectedItem != null) {
			drawItem(canvas, mapView, true, selectedItem, 4);
			drawItem(canvas, mapView, false, selectedItem, 4);
		}
	}

	private void drawItem(Canvas canvas, MapView mapView, boolean shadow, MapOverlayItem item, int state) {
		boolean useMarker = false;
		Drawable drawable = null;

		if (null != null) {
			useMarker = ((Object) null).equals(this.marker);
		} else {
			useMarker = true;
		}

		if (useMarker) {
			// The shadow pass copies the marker's anchor-relative bounds onto highlightMarker
			// before DrawableUtil.applyShadow adjusts it.
			if (shadow) {
				drawable = this.highlightMarker;
				this.highlightMarker.setBounds(this.marker.copyBounds());
				DrawableUtil.applyShadow(this.highlightMarker, this.marker);
			} else {
				drawable = this.marker;
			}

		} else {
			drawable = null;
		}

		// Projects the item's GeoPoint2 to screen pixels. drawAt then places the anchor-relative
		// drawable at that point.
		Point point = mapView.getProjection().toPixels(
				item.getPoint(), null);

		if (useMarker) {
			Overlay.drawAt(canvas, drawable, point.x, point.y);
		} else {
			int x = point.x;
			int y = point.y;

			if (shadow) {
				DrawableUtil drawableUtil = new DrawableUtil();
				Drawable shadowDrawable = drawableUtil.duplicate(drawable);
				DrawableUtil.applyShadow(shadowDrawable, drawable);
				drawable = shadowDrawable;
			}

			Overlay.drawAt(canvas, drawable, x, y);
		}
	}
}
