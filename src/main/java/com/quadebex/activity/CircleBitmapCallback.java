/*
 * Paints a loaded avatar into the middle of a square QR card bitmap, so the picture sits over the
 * code's centre inside a white ring.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.quadebex.tools.BitmapUtils;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoadCallback;

/**
 * The bitmap is drawn into in place, and a Canvas needs it to be mutable.
 */
final class CircleBitmapCallback implements ImageLoadCallback {
    private MyQrCardActivity activity;
    private Bitmap target;
    /**
     * Edge length in pixels of the target bitmap; the avatar and circle are centred on size / 2.
     */
    private int size;

    CircleBitmapCallback(MyQrCardActivity activity2, Bitmap bitmap, int size2) {
        this.activity = activity2;
        this.target = bitmap;
        this.size = size2;
    }

    // Draws the loaded avatar, at most 30dp wide, centered on a white circle in the target bitmap.
    @Override
    public final void onImageLoaded(View v, Bitmap avatar) {
        // A null avatar leaves the target bitmap unchanged.
        if (avatar != null) {
            MyQrCardActivity activity2 = this.activity;
            Bitmap bitmap = this.target;
            int size2 = this.size;
            int width = avatar.getWidth();
            int height = avatar.getHeight();
            // Both sides are set to the shorter side, so the source is the top-left square of the
            // avatar; a 100x80 avatar gives an 80x80 source.
            if (width < height) {
                height = width;
            } else {
                width = height;
            }
            Rect src = new Rect(0, 0, height, width);
            // At density 2, 30dp is 60px, so that 80px square is drawn at 60x60.
            if (height > DensityUtil.dpToPx(activity2, 30.0f)) {
                height = DensityUtil.dpToPx(activity2, 30.0f);
                width = height;
            }
            // With size 200 and a 60px square, the destination is (70, 70) to (130, 130).
            int left = (size2 - height) / 2;
            int top = (size2 - width) / 2;
            int right = left + height;
            int bottom = top + width;
            Rect dst = new Rect(left, top, right, bottom);
            Canvas cv = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-1);
            // -1 is opaque white as an ARGB int; the radius is half the square plus 5px, which is
            // 35 in the example, so a 5px ring shows around the avatar.
            cv.drawCircle((float) (size2 / 2), (float) (size2 / 2), (float) ((height / 2) + 5), paint);
            cv.drawBitmap(BitmapUtils.copy(avatar), src, dst, null);
        }
    }
}
