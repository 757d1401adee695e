/*
 * An image view whose mask bitmap is the shared ImageLoader's default bitmap, with no mask in the
 * layout editor.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.quadebex.tools.ImageLoader;

public class RoundedImageView extends MaskImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final Bitmap createMask() {
		return isInEditMode() ? null : ImageLoader.getInstance().getDefaultBitmap();
	}

}
