/*
 * A clickable image on a MapView, tagged with an id that its z click listener compares.
 */
package com.sydedex.mapapi;

import android.widget.ImageView;

final class y extends ImageView {
	int a;
	MapView b;

	public y(MapView mapView, int buttonId) {
		super(mapView.n);
		this.b = mapView;
		this.a = buttonId;
		setClickable(true);
		setOnClickListener(new z(this));
	}


	public final void a(boolean visible) {
		int i;
		// VISIBLE (0) or INVISIBLE (4). setVisibility is skipped when nothing changes.
		if (visible)
			i = 0;
		else
			i = 4;
		if (getVisibility() != i)
			setVisibility(i);
	}
}
