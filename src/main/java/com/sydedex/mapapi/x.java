/*
 * Holds a MapView with empty view and drawable arrays. The constructor creates a Z for it, and a()
 * drops the drawables.
 */
package com.sydedex.mapapi;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class x {
	private MapView e;
	private ImageView[] a;
	private Drawable[] b;
	private v c;
	private boolean d;

	public x(MapView view) {
		e = view;
		a = null;
		b = null;
		c = null;
		d = false;
		
		new Z(this);
	}

	public final void a() {
		b = null;
	}
}
