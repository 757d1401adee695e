/*
 * Draws a frame: a central inner drawable inset by four padding values, with one edge drawable
 * stretched over each of the four strips around it. Each draw recomputes the inner rectangle from
 * the current bounds, paints the edge drawable four times and then paints the inner one. Two Rect
 * fields are reused on every frame.
 */
package com.quadebex.view.events;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quadebex.R;

public final class BorderDrawable extends Drawable {
	private Drawable edgeDrawable, innerDrawable;

	private Rect innerBounds = new Rect(),
			edgeBounds = new Rect();

	/**
	 * Order is left, top, right, bottom, and all four are zero unless the constructor gets a
	 * four-element array. That array is kept by reference, so later changes to it show on the next
	 * draw.
	 */
	private int[] padding = new int[4];

	public BorderDrawable(Context context, int width, int height, int[] pad) {
		if (pad != null && pad.length == 4) {
			this.padding = pad;
		}

		edgeDrawable = context.getResources().getDrawable(R.drawable.bg_camera);
		innerDrawable = context.getResources().getDrawable(R.drawable.bg_camera_inner);
	}

	@Override
	public final void draw(final Canvas canvas) {
		Rect drawableBounds = this.getBounds();

		innerBounds.set(drawableBounds.left + padding[0],
				drawableBounds.top + padding[1],
				drawableBounds.right - padding[2],
				drawableBounds.bottom - padding[3]);

		// draw 4 edges
		edgeBounds.set(drawableBounds.left, drawableBounds.top,
				innerBounds.left, drawableBounds.bottom);
		edgeDrawable.setBounds(edgeBounds);
		edgeDrawable.draw(canvas);

		edgeBounds.set(innerBounds.right, drawableBounds.top,
				drawableBounds.right, drawableBounds.bottom);
		edgeDrawable.setBounds(edgeBounds);
		edgeDrawable.draw(canvas);

		edgeBounds.set(innerBounds.left, drawableBounds.top,
				innerBounds.right, innerBounds.top);
		edgeDrawable.setBounds(edgeBounds);
		edgeDrawable.draw(canvas);

		edgeBounds.set(innerBounds.left, innerBounds.bottom,
				innerBounds.right, drawableBounds.bottom);
		edgeDrawable.setBounds(edgeBounds);
		edgeDrawable.draw(canvas);

		innerDrawable.setBounds(innerBounds);
		innerDrawable.draw(canvas);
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
}
