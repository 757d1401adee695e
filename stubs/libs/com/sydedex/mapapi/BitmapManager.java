// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the tile pictures by key (none is fetched here).
package com.sydedex.mapapi;

import android.graphics.Bitmap;

import java.util.Hashtable;

final class BitmapManager {
    private final Hashtable bitmaps = new Hashtable();

    void removeKey(String key) {
        bitmaps.remove(key);
    }

    /** Nothing is buffered in the stand-in. */
    void flush() {
    }

    void clearKey(String key) {
        Bitmap bitmap = (Bitmap) bitmaps.remove(key);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
