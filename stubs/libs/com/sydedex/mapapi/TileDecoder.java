// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): turns a cached tile's bytes into a picture kept under its key.
package com.sydedex.mapapi;

import android.graphics.BitmapFactory;

interface TileDecoder {
    int decode(byte[] data, BitmapFactory.Options options, boolean cache, String key);
}
