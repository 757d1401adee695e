/*
 * Sets a rounded copy of a loaded bitmap on the view it was loaded for; that view must be an
 * ImageView or the cast throws.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.tools.BitmapUtils;
import com.quadebex.tools.ImageLoadCallback;

final class ImageViewBitmapCallback implements ImageLoadCallback {
    /**
     * The activity argument is not stored.
     */
    ImageViewBitmapCallback(MyQrCardActivity activity) {
    }

    @Override
    public final void onImageLoaded(View v, Bitmap bitmap) {
        // A null bitmap leaves the view's current image in place.
        if (bitmap != null) {
            ((ImageView) v).setImageBitmap(BitmapUtils.toRounded(bitmap));
        }
    }
}
