/*
 * Paints the right half of its bounds as one shutter panel: a stretched background, an edge piece
 * at the half's left side, separator tiles repeated above and below that piece, and an icon
 * centred on the full bounds. Every position is worked out in draw from the current bounds and
 * intrinsic sizes, so only one scratch rect is kept between calls.
 */
package com.quadebex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.quadebex.R;

/**
 * Background of the right shutter half.
 */
public final class ShutterDrawable2 extends Drawable {
    private Drawable shutterBackground;
    private Drawable separatorTile;
    private Drawable rightEdge;
    private Drawable icon;
    private Rect bounds = new Rect();

    public ShutterDrawable2(Context c) {
        shutterBackground = c.getResources().getDrawable(R.drawable.bg_camera_shutter);
        separatorTile = c.getResources().getDrawable(R.drawable.bg_camera_shutter_sep_left_tile);
        // Tiling can be set only on bitmap drawables; any other kind is simply scaled to each
        // column.
        if (separatorTile instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) separatorTile;
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        rightEdge = c.getResources().getDrawable(R.drawable.bg_camera_shutter_right);
        icon = c.getResources().getDrawable(R.drawable.ic_camera_shutter_icon);
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, bounds 0..200 wide and 0..400 tall give a half at x 100..200; an edge piece
        // 40 tall then sits at y 180..220, and the tiles cover y 0..180 and 220..400.
        Rect giveRect = getBounds();
        bounds.set(giveRect.right - giveRect.width() / 2, giveRect.top, giveRect.right,
                giveRect.bottom);

        // The edge piece sits at the left edge of the half, centred vertically. The separator tiles
        // fill the column above and below it.
        int edgeX = bounds.left;
        int edgeY = bounds.centerY() - rightEdge.getIntrinsicHeight() / 2;
        rightEdge.setBounds(edgeX, 
                edgeY,
                edgeX + rightEdge.getIntrinsicWidth(), 
                edgeY + rightEdge.getIntrinsicHeight());

        shutterBackground.setBounds(bounds.left, 
                bounds.top, 
                bounds.right, 
                bounds.bottom);
        // The background is drawn first so the edge piece and the tiles appear on top of it.
        shutterBackground.draw(canvas);
        rightEdge.draw(canvas);

        separatorTile.setBounds(bounds.left, 
                bounds.top, 
                bounds.left + separatorTile.getIntrinsicWidth(), 
                edgeY);
        separatorTile.draw(canvas);

        separatorTile.setBounds(bounds.left, 
                edgeY + rightEdge.getIntrinsicHeight(), 
                bounds.left + separatorTile.getIntrinsicWidth(), 
                bounds.bottom);
        separatorTile.draw(canvas);

        // The icon is centred in the whole bounds, not the half, and the result overwrites the
        // scratch rect, which is no longer needed by then.
        Gravity.apply(Gravity.CENTER, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                giveRect, bounds);
        icon.setBounds(bounds);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so this drawable promises the framework no particular opacity.
        return 0;
    }
}
