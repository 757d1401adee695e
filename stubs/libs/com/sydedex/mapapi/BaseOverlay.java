// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): an overlay that shows one icon, anchored at a point of the icon.
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Point;

abstract class BaseOverlay extends Overlay {
    protected Bitmap icon;
    protected GeoPoint2 point;

    protected BaseOverlay(Bitmap icon, GeoPoint2 point) {
        this.icon = icon;
        this.point = point;
    }

    public abstract void release();

    protected abstract Point getAnchor();
}
