/*
 * Failure payload for LoadHandler's what-2 case; the constructor keeps only the url and leaves
 * view and bitmap null.
 */
package com.quadebex.tools;

import android.graphics.Bitmap;
import android.view.View;

final class ImageMessage {
    Bitmap bitmap;
    View view;
    String url;

    public ImageMessage(ImageLoader imageloader, View view, String s, Bitmap bitmap)
    {
        this.view = null;
        url = s;
        this.bitmap = null;
    }
}
