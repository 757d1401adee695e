/*
 * Paints a background drawable over the whole bounds, then a rounded rectangle inset by 1dp on
 * each side and filled through a bitmap shader. The bitmap comes from the id argument. If that
 * resource is not a BitmapDrawable, shader stays null and bitmapHeight stays 0, so the rectangle
 * uses the Paint's plain color and getMinimumHeight reports 0.
 */
package com.quadebex.view.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;

public final class TiledRoundRectDrawable extends Drawable {
	private int bitmapHeight;

	private BitmapShader shader;

	private int paddingLeft, paddingRight, paddingTop, paddingBottom,
			cornerRadius;

	private RectF rect;

	private Paint paint;

	private Drawable background;

	public TiledRoundRectDrawable(Context context, int width, int id,
			int srcId) {
		Drawable drawable = context.getResources().getDrawable(id);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			bitmapHeight = bitmap.getHeight();
			// The bitmap repeats across the width and mirrors from top to bottom down the height.
			shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.MIRROR);
		}

		background = context.getResources().getDrawable(
				R.drawable.b_inprogressbar_normal);

		cornerRadius = DensityUtil.dpToPx(context, 1);
		paint = new Paint();

		paddingLeft = DensityUtil.dpToPx(context, 1);
		paddingTop = DensityUtil.dpToPx(context, 1);
		paddingRight = DensityUtil.dpToPx(context, 1);
		paddingBottom = DensityUtil.dpToPx(context, 1);

		rect = new RectF(0, 0, 0, 0);
	}

	@Override
	public final void draw(final Canvas canvas) {
		paint.setShader(shader);

		// The background goes down first so the rounded fill lies on top of it.
		background.setBounds(this.getBounds());
		background.draw(canvas);

		// Measured from the bounds' left and top. Bounds 0,0,200,20 with 1dp =
		// 2px give 2,2,198,18.
		rect.set(this.getBounds().left + paddingLeft, this.getBounds().top + paddingTop,
				this.getBounds().right - paddingRight, this.getBounds()
						.bottom
						- paddingBottom);

		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	@Override
	public final void setAlpha(final int alpha) {
	}

	@Override
	public final void setColorFilter(final ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return 0;
	}

	/**
	 * Reports the tile bitmap's height, without counting the 1dp inset above and below the fill.
	 */
	@Override
	public final int getMinimumHeight() {
		return bitmapHeight;
	}
}
