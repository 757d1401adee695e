/*
 * Image view that draws its content turned 90 degrees clockwise about the view's center, while
 * measuring and layout stay those of a plain ImageView.
 */
package com.quadebex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

	private Rect drawingRect;

	public RotateImageView(Context context) {
		super(context);
		drawingRect = new Rect();
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawingRect = new Rect();
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawingRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The center is re-read on each draw so the pivot follows size changes.
		this.getDrawingRect(drawingRect);
		// Saving and restoring keeps the rotation from affecting anything drawn after this view's
		// content.
		canvas.save();
		canvas.rotate(90f, drawingRect.centerX(), drawingRect.centerY());
		super.onDraw(canvas);
		canvas.restore();
	}
}
