/*
 * When an image load gives a bitmap, shows it rounded by BitmapUtils.toRounded in the target view,
 * which must be an ImageView. A null bitmap leaves the view unchanged. Each loaded bitmap is also
 * reported to ProviderErrorHandler.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.tools.BitmapUtils;
import com.quadebex.tools.ImageLoadCallback;
import com.quadebex.tools.ProviderErrorHandler;

final class QrScanImageCallback implements ImageLoadCallback {
    
    QrScanImageCallback(QrScanActivity activity) {
    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap) {
        if (bitmap != null) {
            String text = new StringBuilder("QuadeBexImageLoader setBitmap").append(
                    new Exception().getStackTrace()[0].getMethodName())
                    .toString();
            ProviderErrorHandler.reportFailure();
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(BitmapUtils.toRounded(bitmap));
        }
    }
}
