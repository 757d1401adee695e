/*
 * Layout parameters for child views placed on the map. They add a type, a GeoPoint2 location,
 * pixel offsets and a gravity to the width and height.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class MapLayoutParams extends ViewGroup.LayoutParams {
	public int type = 1;

	public GeoPoint2 location = null;

	public int offsetX = 0;

	public int offsetY = 0;

	/**
	 * 51 equals Gravity.TOP | Gravity.LEFT (48 | 3).
	 */
	public int gravity = 51;

	public MapLayoutParams(int width, int height, int offsetX,
			int offsetY, int gravity) {
		// The width and height arguments are stored as given.
		super(width, height);

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.gravity = gravity;
	}

	public MapLayoutParams(Context context, AttributeSet attrs) {
		// When built from XML attributes, the added fields keep their initial values.
		super(context, attrs);
	}

	public MapLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}
}
