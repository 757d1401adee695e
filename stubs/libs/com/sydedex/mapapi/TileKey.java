// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): one tile (column, row, zoom) and where it goes on screen.
package com.sydedex.mapapi;

import android.graphics.PointF;

final class TileKey {
    int column;
    int row;
    int zoom;
    int size;
    PointF screenPoint;

    TileKey(int column, int row, int zoom, boolean vector) {
        this.column = column;
        this.row = row;
        this.zoom = zoom;
    }
}
