/*
 * Relative layout that shrinks its measured size to the largest box of the stored width-to-height
 * ratio that fits the offered space, padding excluded, then measures its children at exactly that
 * size. setAspectRatio stores a new ratio, flipping it in portrait, and asks for a new layout only
 * when the value changes.
 */
package com.quadebex.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quadebex.tools.ProviderErrorHandler;

/**
 * A layout that measures itself to satisfy a given aspect ratio.
 */
public class PreviewFrameLayout extends RelativeLayout {

    /**
     * Width divided by height of the content area, padding excluded; starts at 4:3 until
     * setAspectRatio is called.
     */
    private double aspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void setAspectRatio(double ratio) {
        // Zero or negative ratios are refused, since onMeasure divides by the ratio.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }
        // In portrait the given ratio is inverted, so 4/3 becomes 0.75 and the box is taller than
        // wide.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratio = 1 / ratio;
        }
        // Skipping equal values avoids a needless layout pass.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);
        String.format("original previewWidth,  previewHeight => (%d, %d)", previewWidth, previewHeight);
        ProviderErrorHandler.reportFailure();
        ProviderErrorHandler.reportFailure();

        // Get the padding of the border background.
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // Resize the preview frame with correct aspect ratio.
        previewWidth -= hPadding;
        previewHeight -= vPadding;

        // Keeps the smaller of the two fits: with 1080 by 1920 available and ratio 0.75, 1080 is
        // not above 1920 × 0.75 = 1440, so height becomes 1080 / 0.75 + 0.5 = 1440.
        if (previewWidth > previewHeight * aspectRatio) {
            previewWidth = (int) ((double) previewHeight * aspectRatio + 0.5);
        } else {
            previewHeight = (int) ((double) previewWidth / aspectRatio + 0.5);
        }
        String.format("adjusted previewWidth,  previewHeight => (%d, %d)", previewWidth, previewHeight);
        ProviderErrorHandler.reportFailure();

        // Add the padding of the border.
        previewWidth += hPadding;
        previewHeight += vPadding;

        // Ask children to follow the new preview dimension.
        super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
    }
}
