/*
 * Overlay drawn above the camera preview that shades everything outside a centered square, marks
 * its four corners with white L-shapes and writes a hint below it. The square's size comes from
 * CameraManager.getFramingRect, but its position is recomputed to center it in this view. Nothing
 * is drawn until setCameraManager has supplied a manager with a framing rect. Each draw schedules
 * a repaint of the frame area 80 ms later.
 */
package com.quadebex.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;

/**
 * This view is overlaid on top of the camera preview. It darkens the area
 * outside the framing rectangle, marks its corners and draws a hint below it.
 */
public final class QrMaskView extends View {

	/**
	 * One paint shared by mask and corners; its color is switched between the two passes.
	 */
	private final Paint maskPaint;
	private final int maskColor;
	private final int resultColor;
	private CameraManager cameraManager;
	/**
	 * Reused buffers so onDraw allocates no rectangles per frame.
	 */
	private Rect drawingRect;
	private Rect framingRect;
	/**
	 * Corner bars are this thick and stick out this far beyond the frame edge.
	 */
	private int cornerOffset;
	/**
	 * Length of each arm of a corner mark, measured from its outer end.
	 */
	private int cornerLength;
	private Rect cornerRect;
	private String hint;
	private Rect textBounds;
	private Paint textPaint;
	/**
	 * Gap between the frame bottom and the top of the first hint line.
	 */
	private int hintMargin;

	// This constructor is used when the class is built from an XML resource.
	public QrMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawingRect = new Rect();
		framingRect = new Rect();
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		cornerOffset = DensityUtil.dpToPx(context, 5.0F);
		cornerLength = DensityUtil.dpToPx(context, 20.0F);
		cornerRect = new Rect();
		textBounds = new Rect();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DensityUtil.spToPx(context, 15.0F));
		hintMargin = DensityUtil.dpToPx(context, 6.0F);
	}

	/**
	 * Must be called before anything is drawn; until then onDraw returns at once.
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		getDrawingRect(drawingRect);
		// Null while the camera is closed or its screen size is not yet known, so the frame is
		// skipped.
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Only the width and height of the manager's rect are used; it is re-centered inside this
		// view's drawing rect.
		framingRect.left = drawingRect.left + (drawingRect.width() - frame.width()) / 2;
		framingRect.top = drawingRect.top + (drawingRect.height() - frame.height()) / 2;
		framingRect.right = framingRect.left + frame.width();
		framingRect.bottom = framingRect.top + frame.height();

		// Draw the exterior (i.e. outside the framing rect) darkened
		maskPaint.setColor(maskColor);
		// Four bands above, left, right and below the frame; the bottom and right bands start one
		// pixel past the frame edge so the frame interior stays clear.
		canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
		canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
		canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, maskPaint);
		canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);

		
		maskPaint.setColor(Color.WHITE);
		//top-left
		cornerRect.set(framingRect.left - cornerOffset, framingRect.top - cornerOffset, framingRect.left - cornerOffset + cornerLength, framingRect.top);
		canvas.drawRect(cornerRect, maskPaint);
		cornerRect.set(framingRect.left - cornerOffset, framingRect.top - cornerOffset, framingRect.left, framingRect.top - cornerOffset + cornerLength);
		canvas.drawRect(cornerRect, maskPaint);
		
		//top-right
		cornerRect.set(framingRect.right + cornerOffset - cornerLength, framingRect.top - cornerOffset, framingRect.right + cornerOffset, framingRect.top);
		canvas.drawRect(cornerRect, maskPaint);
		cornerRect.set(framingRect.right, framingRect.top - cornerOffset, framingRect.right + cornerOffset, framingRect.top - cornerOffset + cornerLength);
		canvas.drawRect(cornerRect, maskPaint);
		
		//bottom-left
		cornerRect.set(framingRect.left - cornerOffset, framingRect.bottom, framingRect.left - cornerOffset + cornerLength, framingRect.bottom + cornerOffset);
		canvas.drawRect(cornerRect, maskPaint);
		cornerRect.set(framingRect.left - cornerOffset, framingRect.bottom + cornerOffset - cornerLength, framingRect.left, framingRect.bottom + cornerOffset);
		canvas.drawRect(cornerRect, maskPaint);
		
		//bottom-right
		cornerRect.set(framingRect.right + cornerOffset - cornerLength, framingRect.bottom, framingRect.right + cornerOffset, framingRect.bottom + cornerOffset);
		canvas.drawRect(cornerRect, maskPaint);
		cornerRect.set(framingRect.right, framingRect.bottom + cornerOffset - cornerLength, framingRect.right + cornerOffset, framingRect.bottom + cornerOffset);
		canvas.drawRect(cornerRect, maskPaint);

		
		if (cameraManager.getOrientation() == Orientation.Landscape) {
			// In landscape the hint is always drawn on one centered line, even if wider than the
			// frame.
			hint = this.getContext().getString(R.string.qr_hint);
			textPaint.getTextBounds(hint, 0, hint.length(), textBounds);
			int x = framingRect.centerX() - textBounds.width() / 2;
			int y = framingRect.bottom + hintMargin;
			canvas.drawText(hint, x, y + textBounds.height(), textPaint);
		} else if (cameraManager.getOrientation() == Orientation.Portrait) {
			hint = this.getContext().getString(R.string.qr_hint);
			textPaint.getTextBounds(hint, 0, hint.length(), textBounds);
			int x = framingRect.centerX() - textBounds.width() / 2;
			int y = framingRect.bottom + hintMargin;
			// hint wider than the frame: split it over two lines
			if (x < framingRect.left) {
				// Average glyph width: a 20-character hint 400 px wide gives 20 px, so a 300 px
				// frame fits 15 characters and the first line takes characters 0 to 13, the rest
				// going on the second line.
				int width_onechar = textBounds.width() / hint.length();
				int width_cnt = framingRect.width() / width_onechar;
				canvas.drawText(hint, 0, width_cnt - 1, framingRect.left, y + textBounds.height(), textPaint);
				// The second line sits one text height plus one margin below the first.
				canvas.drawText(hint, width_cnt - 1, hint.length(), framingRect.left, y + hintMargin + textBounds.height() * 2,
						textPaint);
			} else {
				canvas.drawText(hint, x, y + textBounds.height(), textPaint);
			}
		}
		// Request another update, repainting only the area around the framing rect.
		postInvalidateDelayed(80L, framingRect.left - 6, framingRect.top - 6, framingRect.right
				+ 6, framingRect.bottom + 6);

	}

}
