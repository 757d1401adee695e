/*
 * Receives the loaded profile image and passes it to the activity's blurred-background routine,
 * together with the activity's photo view and the stored image view.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.tools.ImageLoadCallback;

final class ProfileImageLoadCallback implements ImageLoadCallback {
    private QuadeBexProfileActivity activity;
    private ImageView imageView;

    ProfileImageLoadCallback(QuadeBexProfileActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(View target, Bitmap bitmap) {
        // A null bitmap is skipped, leaving both views unchanged.
        if (bitmap != null) {
            activity.applyBlurredBackground(activity.photoImage, imageView, bitmap);
        }
    }
}
