/*
 * Draws a shutter background into only the left half of its bounds, built from three drawables. A
 * left cap sits vertically centred against the half's right edge, the middle drawable fills the
 * remaining area, and the right separator tiles along that edge above and below the cap.
 */
package com.quadebex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.quadebex.R;

/**
 * 计算shutter的绘制。
 */
public final class ShutterDrawable extends Drawable {

	private Drawable 		middleDrawable;
	private Drawable 		rightDrawable;
	private Drawable 		leftDrawable;
	private Rect drawRect = new Rect();
	
	public ShutterDrawable(final Context context) {
		middleDrawable = context.getResources().getDrawable(R.drawable.bg_camera_shutter);
		rightDrawable = context.getResources().getDrawable(R.drawable.bg_camera_shutter_sep_right_tile);
		// Repeats vertically so the separator tiles across whatever height its bounds get.
		if (rightDrawable instanceof BitmapDrawable) {
			((BitmapDrawable) rightDrawable).setTileModeY(Shader.TileMode.REPEAT);
		}
		leftDrawable = context.getResources().getDrawable(R.drawable.bg_camera_shutter_left);
	}
	
	@Override
	public void draw(final Canvas canvas) {
		final Rect bounds = getBounds();
		drawRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
		// Narrows the drawing area to the left half. For bounds 0..400 by 0..100 this gives right
		// = 200.
		drawRect.right = drawRect.left + drawRect.width() / 2;
		
		// With a 60x40 cap in that example, left = 140, top = 50 - 20 = 30 and bottom = 70, so the
		// cap fills 140..200 by 30..70.
		int left = drawRect.right - leftDrawable.getIntrinsicWidth();
		int top = drawRect.centerY() - leftDrawable.getIntrinsicHeight() / 2;
		int bottom = top + leftDrawable.getIntrinsicHeight();
		int right = drawRect.right;
		leftDrawable.setBounds(left, top, right, bottom);
		leftDrawable.draw(canvas);

		// Fills everything left of the cap at full height, 0..140 by 0..100 in the example.
		middleDrawable.setBounds(drawRect.left, drawRect.top, left, drawRect.bottom);
		middleDrawable.draw(canvas);
		
		// Fills the strip above the cap, 140..200 by 0..30 in the example.
		middleDrawable.setBounds(left, drawRect.top, drawRect.right, top);
		middleDrawable.draw(canvas);
		
		// Drawn after the fill strip so the separator lies on top of it at the right edge.
		rightDrawable.setBounds(drawRect.right - rightDrawable.getIntrinsicWidth(), drawRect.top, drawRect.right, top);
		rightDrawable.draw(canvas);
		
		// Fills the strip below the cap, 140..200 by 70..100 in the example.
		middleDrawable.setBounds(left, bottom, drawRect.right, drawRect.bottom);
		middleDrawable.draw(canvas);

		rightDrawable.setBounds(drawRect.right - rightDrawable.getIntrinsicWidth(), bottom, drawRect.right, drawRect.bottom);
		rightDrawable.draw(canvas);
		
	}

	@Override
	public void setAlpha(final int alpha) {
		
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}

}
