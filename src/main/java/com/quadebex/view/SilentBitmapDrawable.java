/*
 * Bitmap drawable whose draw() paints nothing while it keeps the bitmap's size and the rest of
 * BitmapDrawable's behaviour.
 */
package com.quadebex.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

final class SilentBitmapDrawable extends BitmapDrawable {
	public SilentBitmapDrawable(Resources res, Bitmap b) {
		super(res, b);
	}

	@Override
	public final void draw(Canvas canvas) {
	}
}
