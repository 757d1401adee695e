/*
 * A frame layout that finds its thumbnail child on the first getThumbnail() call and caches it; a
 * null result is looked up again on the next call.
 */
package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadebex.R;

/**
 * 头像预览控件
 * 
 */
public class ThumbnailImgView extends FrameLayout {
	private RoundedImageView thumbnail = null;

	public ThumbnailImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final ImageView getThumbnail() {
		if (this.thumbnail == null) {
			this.thumbnail = (RoundedImageView) findViewById(R.id.thumbnail);
		}
		return thumbnail;
	}

}
