/*
 * One ImageView waiting for the bitmap at url, with its decode size and an optional callback;
 * cacheEnabled false makes deliverBitmap store the result in the LRU.
 */
package com.quadebex.tools;

import android.widget.ImageView;

public final class ImageRequest {
    public boolean cacheEnabled;
    public boolean cancelled;
    public ImageLoadCallback listener;
    public int size;
    public ImageView target;
    public String url;

    public ImageRequest(String s, ImageView imageview, int i)
    {
        cacheEnabled = false;
        cancelled = false;
        url = s;
        target = imageview;
        size = i;
    }
}
