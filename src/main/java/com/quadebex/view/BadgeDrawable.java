/*
 * Wraps another drawable and draws a short text over it, centred horizontally near the top, with
 * bounds sized from the text's measured width. Bounds set on the badge are passed on to the
 * wrapped drawable, so both cover the same rectangle. Callers set the text first, then call
 * updateBounds; updateBoundsCentered later reuses the bottom that updateBounds stored.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quadebex.tools.DensityUtil;

final class BadgeDrawable extends Drawable {

    private Drawable drawable;

    private String text;

    private int textWidth;

    private Paint paint;

    private int textHeight;

    private int textOffset;

    private int paddingX;

    private int minWidth;

    private int paddingY;
    
    private int textBottom;

    public BadgeDrawable(Context context, Drawable drawable, Paint paint) {
        super();
        this.drawable = drawable;
        this.paint = paint;
        Rect bounds = new Rect();
        // The height of one digit is measured once here and serves as the baseline drop for any
        // text set later.
        this.paint.getTextBounds("0", 0, 1, bounds);
        textHeight = bounds.height();
        textOffset = DensityUtil.dipToPx(context, 2f);
        paddingX = DensityUtil.dipToPx(context, 4f);
        minWidth = DensityUtil.dipToPx(context, 22f);
        paddingY = DensityUtil.dipToPx(context, 4F);
    }

    public void setText(String text) {
        this.text = text;
        // Width is cached here, so the text must be set before any bounds update, which reads
        // textWidth.
        this.textWidth = (int) paint.measureText(this.text);
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
        if (this.text != null) {
            // x subtracts half the text width from the centre; the baseline sits at top plus digit
            // height plus textOffset, e.g. top 0, height 20, offset 4 gives 24.
            canvas.drawText(this.text, getBounds().centerX() - this.textWidth / 2, getBounds().top
                    + this.textHeight + this.textOffset, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setBounds(Rect rect) {
        super.setBounds(rect);
        drawable.setBounds(rect);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
    }

    public void updateBounds(int x, int bottom) {
        if (this.text != null) {
            this.textBottom = bottom;
            // Text width plus padding on both sides, but never below minWidth: at density 2, 30 px
            // of text gives 30+16=46 over 44, so with x=100 the bounds run 77 to 123.
            int width = Math.max(this.textWidth + this.paddingX * 2, this.minWidth);
            setBounds(x - width / 2, 0, x + width / 2, bottom - paddingY);
        }
    }
    
    public void updateBoundsCentered(int centerX) {
        if (this.text != null) {
            int width = Math.max(this.textWidth + this.paddingX * 2, this.minWidth);
            // Reuses textBottom from the last updateBounds call; before any such call it is 0,
            // giving a bottom of -paddingY.
            setBounds(centerX - width / 2, 0, centerX + width / 2, textBottom - paddingY);
        }
    }
}
