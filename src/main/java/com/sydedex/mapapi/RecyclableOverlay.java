/*
 * Overlay created with null constructor arguments. Its release recycles the icon bitmap and clears
 * the field only when the bitmap is not already recycled. Its anchor is always (15, 45).
 */
package com.sydedex.mapapi;

import android.graphics.Point;

final class RecyclableOverlay extends BaseOverlay {
	protected RecyclableOverlay() {
		super(null, null);
	}

	@Override
	public final void release() {
		if (this.icon != null) {
			if (!this.icon.isRecycled()) {
				this.icon.recycle();
				this.icon = null;
			}
		}
	}

	@Override
	protected final Point getAnchor() {
		Point p = null;
		p = new Point(15, 45);
		return p;
	}
}
