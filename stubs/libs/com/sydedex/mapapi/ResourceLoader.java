// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the SDK's built-in pictures, one plain solid shape each.
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Color;

final class ResourceLoader {
    static final ResourceLoader bitmaps = new ResourceLoader();
    /** Vector tiles are a renderer feature; off in the stand-in. */
    static boolean vectorMapEnabled = false;

    /** A picture for a MapElement ordinal: a red 20x30 marker, or a grey 32x32 square. */
    Bitmap getBitmap(int element) {
        boolean marker = element == MapElement.emarker.ordinal();
        Bitmap bitmap = Bitmap.createBitmap(marker ? 20 : 32, marker ? 30 : 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(marker ? Color.RED : Color.GRAY);
        return bitmap;
    }
}
