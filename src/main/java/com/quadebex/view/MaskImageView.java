/*
 * Declares an abstract image view that fills its padded area with the drawable's bitmap,
 * center-cropped to that area's aspect ratio. The image is clipped to the shape of the mask bitmap
 * from createMask, and a border bitmap is drawn on top. The mask is drawn into an offscreen layer
 * first, then the image with SRC_IN so only pixels inside the mask remain, then the border.
 * createMask runs once, from the constructor, so a subclass override runs before the subclass's
 * own fields are initialized. If it returns null, as this base class does, onDraw draws nothing.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadebex.R;

public abstract class MaskImageView extends ImageView{

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public MaskImageView(Context context) {
		super(context);
		initPaints();
	}
	
	private PaintFlagsDrawFilter drawFilter;
	
	private PorterDuffXfermode xfermode;
	private Paint paint;
	
	private Rect maskSrcRect;
	private RectF bounds;
	private Rect srcRect;
	
	private Bitmap sourceBitmap;
	private Bitmap maskBitmap;
	
	private void initPaints() {
        // the PorterDuffXfermode argument is what makes masking work
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		paint = new Paint();
		bounds = new RectF();
		maskSrcRect = new Rect();
		srcRect = new Rect();
		
		maskBitmap = createMask();
		// Clears no paint flags and adds anti-aliasing and bitmap filtering to everything drawn on
		// the canvas, whatever each Paint sets.
		drawFilter = new PaintFlagsDrawFilter(0,
                   Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}
	
	protected Bitmap createMask() {
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			// The drawable must be a BitmapDrawable, or this cast throws.
			sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			
			// add border
			Bitmap drawable = ((BitmapDrawable) getResources().getDrawable(R.drawable.photo_top_border)).getBitmap();
			
			if (sourceBitmap != null && maskBitmap != null && !sourceBitmap.isRecycled() && drawable != null) {
				Rect rectSrc = new Rect(0, 0, drawable.getWidth(), drawable.getHeight());
				
				// copy the dest bounds for future drawing
				RectF rectDest = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
				
				paint.setFilterBitmap(false);
				
				canvas.setDrawFilter(drawFilter);

				// paddings
				int paddingLeft = getPaddingLeft();
				int paddingRight = getPaddingRight();
				int paddingTop = getPaddingTop();
				int paddingBottom = getPaddingBottom();

				// new bounds for the mask
				bounds.set(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
				rectDest.set(bounds);

				// update source rect
				maskSrcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

				// compute ratio of width/height to adjust the src rect cropping
				float sourceWidth = sourceBitmap.getWidth();
				float sourceHeight = sourceBitmap.getHeight();
				float sourceRatio = sourceWidth / sourceHeight;

				float boundsWidth = bounds.width();
				float boundsHeight = bounds.height();
				float boundsRatio = boundsWidth / boundsHeight;
				// A zero source height or bounds height makes a ratio infinite, and a zero width
				// makes boundsRatio zero. In these cases the whole source is used uncropped.
				if (Float.isInfinite(sourceRatio) || Float.isInfinite(boundsRatio) || boundsWidth == 0) {
					srcRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
				} else {
					float srcLeft;
					float srcRight;
					float srcTop;
					float srcBottom;
					// A source wider than the bounds keeps the full height and crops equal strips
					// from both sides. Example: a 400x200 source into 100x100 bounds gives a width
					// of 200, taken from x = 100 to x = 300.
					if (sourceRatio > boundsRatio) {
						float srcMaskWidth = sourceHeight * boundsRatio;
						srcLeft = (sourceWidth - srcMaskWidth) / 2;
						srcRight = srcLeft + srcMaskWidth;
						srcTop = 0;
						srcBottom = sourceHeight;
					} else {
						// A source taller than the bounds keeps the full width and crops equal
						// strips from top and bottom.
						float srcMaskHeight = sourceWidth / boundsRatio;
						srcLeft = 0;
						srcRight = sourceWidth;
						srcTop = (sourceHeight - srcMaskHeight) / 2;
						srcBottom = srcTop + srcMaskHeight;
					}

					srcRect.set((int) srcLeft, (int) srcTop, (int) srcRight, (int) srcBottom);
				}

				// draw mask and image
				int id = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
				// bounds : where to copy the bitmap
				// maskSrcRect : what part of the mask bitmap will be copied
				canvas.drawBitmap(maskBitmap, maskSrcRect, bounds, paint);
				
				paint.setXfermode(xfermode);
				
				// bounds : where to copy the bitmap
				// srcRect : what part of the source bitmap will be copied
				canvas.drawBitmap(sourceBitmap, srcRect, bounds, paint);
				paint.setXfermode(null);
				
				// draw border
				canvas.drawBitmap(drawable, rectSrc, rectDest, paint);

				// restore the layer
				canvas.restoreToCount(id);
			}
		}
	}
}
