/*
 * An ImageView that fits a bitmap into the view through an image matrix and lets the user drag and
 * pinch-zoom it. setImageBitmap computes a fit scale, centers the image and sets zoom limits of
 * fit/2.5 to 3 times fit. onTouch keeps the gesture-start matrix in savedMatrix and rebuilds
 * drawMatrix from it on every move, so drag offsets and zoom ratios count from the start of the
 * gesture. After each move the image is held against the view edges on any axis where it is larger
 * than the view and centered on any axis where it is smaller.
 */
package com.quadebex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchableImageView extends ImageView implements View.OnTouchListener {

	private int imageWidth;
	private int imageHeight;
	private Bitmap bitmap;

	private int viewWidth = 0;
	private int viewHeight = 0;
	private Matrix drawMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF startPoint = new PointF();
	/**
	 * Zoom pivot; centerImage moves it to the view center on any axis where the image is smaller
	 * than the view.
	 */
	private PointF midPoint = new PointF();
	private float startDistance;
	private float minScale = 0f;
	private float maxScale = 3f;
	private int touchMode = 0;// 0为不可操作,1为单点,2为多点
	private boolean manualScale;

	public TouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public TouchableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
		setOnTouchListener(this);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		manualScale = false;
		manualScale = manualScale;
		int x, y, drawableWidth, drawableHeight;
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (this.bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			drawMatrix = new Matrix();
			savedMatrix.set(drawMatrix);
			if (!manualScale) {
				setScaleType(ScaleType.MATRIX);
				boolean fitToWidth;
				float scale;
				updateViewSize();
				// Compares the image aspect with the view aspect: wider images fit the width,
				// others fit the height. For example, a 1000x500 bitmap in a 500x800 view fits the
				// width at scale 0.5, is drawn 500x250 and gets y = 400 - 125 = 275.
				float ratioByWidth = (float) imageWidth / imageHeight;
				float ratioByHeight = (float) viewWidth / viewHeight;
				fitToWidth = ratioByWidth > ratioByHeight;
				scale = (fitToWidth) ? (float) viewWidth / imageWidth
						: (float) viewHeight / imageHeight;
				this.minScale = scale / 2.5f;
				maxScale = 3f * scale;
				x = 0;
				y = 0;
				drawableWidth = (int) (imageWidth * scale);
				drawableHeight = (int) (imageHeight * scale);
				if (fitToWidth)
					y = viewHeight / 2 - drawableHeight / 2;
				else
					x = viewWidth / 2 - drawableWidth / 2;
				drawMatrix.postScale(scale, scale, 0, 0);
				drawMatrix.postTranslate(x, y);
				setImageMatrix(drawMatrix);
			} else {
				setScaleType(ScaleType.CENTER);
			}
			centerImage();
			setImageMatrix(drawMatrix);
		}

	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(drawMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts zooming only when the two fingers are more than 10 px apart,
			// which also keeps the later ratio away from a near-zero divisor.
			startDistance = spacing(event);
			if (startDistance > 10f) {
				savedMatrix.set(drawMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Rebuilt from the gesture-start matrix, so the translation and scale below are totals
			// since the gesture began, not per-event steps.
			drawMatrix.set(savedMatrix);
			if (touchMode == 1) {
				// 0: both sides larger than the view, 1: only height larger,
				// 2: only width larger, 3: fits inside the view
				switch (getEdgeState(0)) {
				// There is no case for 3, so an image that fits inside the view on both axes is
				// not dragged.
				case 0:
					drawMatrix.postTranslate(
							event.getX() - startPoint.x,
							event.getY() - startPoint.y);
					break;
				case 1:
					drawMatrix.postTranslate(0, event.getY() - startPoint.y);
					break;
				case 2:
					drawMatrix.postTranslate(event.getX() - startPoint.x, 0);
					break;
				}
			} else if (touchMode == 2) {
				float dis = spacing(event);
				if (dis > 10f) {
					// Ratio of the current to the starting finger distance; for example, 100 px
					// growing to 150 px zooms by 1.5 about midPoint.
					float scale = dis / startDistance;
					getEdgeState(scale);
					drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					float[] matrixValues = new float[9];
					drawMatrix.getValues(matrixValues);
					float newScale = matrixValues[Matrix.MSCALE_X];
					// setScale replaces the whole matrix and drops the translation, and
					// centerImage then repositions the image.
					if (newScale < minScale)
						drawMatrix.setScale(minScale, minScale, midPoint.x,
								midPoint.y);
					if (newScale > maxScale)
						drawMatrix.setScale(maxScale, maxScale, midPoint.x,
								midPoint.y);
					centerImage();
				}
			}

			float[] value = new float[9];
			drawMatrix.getValues(value);
			float transX = value[Matrix.MTRANS_X];
			float transY = value[Matrix.MTRANS_Y];
			updateViewSize();
			float realWidth = imageWidth * value[Matrix.MSCALE_X];
			float realHeight = imageHeight * value[Matrix.MSCALE_Y];

			// Holds an overflowing image against both edges. For example, with view 500, realWidth
			// 800 and transX -400 the right edge sits at 400, so the image shifts 100 px right.
			if (realWidth > viewWidth) {
				if (transX > 0) {
					drawMatrix.postTranslate(-transX, 0);
				} else if (transX + realWidth < viewWidth) {
					drawMatrix.postTranslate(viewWidth - transX - realWidth, 0);
				}
			}

			if (realHeight > viewHeight) {
				if (transY > 0) {
					drawMatrix.postTranslate(0, -transY);
				} else if (transY + realHeight < viewHeight) {
					drawMatrix.postTranslate(0, viewHeight - transY
							- realHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_1_UP:
			// Stores the result as the base for the next gesture; with touchMode 0, later moves
			// neither drag nor zoom.
			savedMatrix.set(drawMatrix);
			touchMode = 0;
			break;
		}
		setImageMatrix(drawMatrix);
		return true;
	}

	/**
	 * Compares the image's scaled size with the view. A scale of 0 reads the current matrix scale,
	 * and any other value is applied to the bitmap's raw size rather than to the current scale.
	 */
	private int getEdgeState(float scale) {
		float realWidth, realHeight;
		if (scale == 0) {
			float[] value = new float[9];
			drawMatrix.getValues(value);
			realWidth = imageWidth * value[Matrix.MSCALE_X];
			realHeight = imageHeight * value[Matrix.MSCALE_Y];
		} else {
			realWidth = imageWidth * scale;
			realHeight = imageHeight * scale;
		}

		if (realWidth <= viewWidth) {
			return realHeight <= viewHeight ? 3 : 1;
		} else {
			return realHeight <= viewHeight ? 2 : 0;
		}
	}

	@SuppressWarnings("deprecation")
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Before layout getWidth and getHeight return 0, so the display size less 150 px is used; that
	 * path needs the context to be an Activity.
	 */
	private void updateViewSize() {
		viewHeight = getHeight();
		viewWidth = getWidth();
		if (viewHeight == 0 || viewWidth == 0) {
			Display display = ((Activity) this.getContext()).getWindowManager()
					.getDefaultDisplay();
			viewWidth = display.getWidth();
			viewHeight = display.getHeight() - 150;
		}
	}

	/**
	 * Centers the image on each axis where it is smaller than the view, placing it 5 px above
	 * center vertically; for example, a view height of 800 and an image height of 250 give a top
	 * offset of 270.
	 */
	private void centerImage() {
		updateViewSize();
		float[] values = new float[9];
		drawMatrix.getValues(values);
		float curWidth = imageWidth * values[Matrix.MSCALE_X];
		float curHeight = imageHeight * values[Matrix.MSCALE_Y];
		if (curWidth < viewWidth) {
			float correct = viewWidth / 2 - curWidth / 2;
			float curTransX = values[Matrix.MTRANS_X];
			drawMatrix.postTranslate(correct - curTransX, 0);
			midPoint.x = viewWidth / 2;
		}

		if (curHeight < viewHeight) {
			float correct = viewHeight / 2 - curHeight / 2 - 5;
			float curTransY = values[Matrix.MTRANS_Y];
			drawMatrix.postTranslate(0, correct - curTransY);
			midPoint.y = viewHeight / 2;
		}

	}

}
