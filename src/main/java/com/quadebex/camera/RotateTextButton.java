/*
 * Button that reports its measured width and height swapped and draws its label turned 90 degrees
 * clockwise, centered in the view. Measuring records the label's text bounds, which drawing then
 * uses for centering, so onDraw depends on a prior onMeasure.
 */
package com.quadebex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class RotateTextButton extends Button {

	/**
	 * Size computed by Button before the swap.
	 */
	private int measuredWidth;
	private int measuredHeight;
	private Paint textPaint;
	private Rect textBounds = new Rect();
	/**
	 * Set to true by every constructor.
	 */
	private boolean rotated;
	private Rect drawingRect = new Rect();

	public RotateTextButton(Context context) {
		super(context);
		rotated = true;
		initPaint();
	}

	public RotateTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotated = true;
		initPaint();
	}

	public RotateTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rotated = true;
		initPaint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// Text bounds are captured here for onDraw; a label changed after the last measure is
		// centered with stale bounds.
		textPaint.getTextBounds(getText().toString(), 0, getText().length(), textBounds);

		setMeasuredDimension(measuredHeight, measuredWidth);// 注意测量的时候宽度和高度交换设置
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		getDrawingRect(drawingRect);
		// Offsets that center the text box: a 200 px wide view and 80 px wide text gives xoff 60.
		int xoff = (drawingRect.width() - textBounds.width()) / 2;
		int yoff = (drawingRect.height() - textBounds.height()) / 2;
		if (rotated) {
			// Rotation pivots on the view center so the centered text stays centered after
			// turning.
			canvas.rotate(90f, drawingRect.width() / 2, drawingRect.height() / 2);
			// drawText takes a baseline, so the text height is added to place the box's top at
			// yoff.
			canvas.drawText(getText().toString(), xoff, yoff + textBounds.height(), textPaint);
		} else {
			canvas.rotate(90f);
			canvas.drawText(getText().toString(), 0, yoff + textBounds.height(), textPaint);
		}
		canvas.restore();
	}

	/**
	 * Text size and color are copied once, from the button's state at construction, and not
	 * refreshed later.
	 */
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setTextSize(getTextSize());
		textPaint.setColor(getTextColors().getColorForState(getDrawableState(), Color.BLACK));
		textPaint.setAntiAlias(true);
	}
}
