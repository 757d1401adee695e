/*
 * Callback given the target view and the bitmap once an image load finishes.
 */
package com.quadebex.tools;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadCallback {
    public abstract void onImageLoaded(View view, Bitmap bitmap);
}
