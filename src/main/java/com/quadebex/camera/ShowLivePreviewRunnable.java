/*
 * Runs while the root view is gone between the rotations of AnimationCallbacks.onReviewStart. It
 * hides the captured-frame image and the preview layout, shows the review layout with both review
 * bars, and loads the bitmap BitmapCache holds for frontPath into reviewPic.
 */
package com.quadebex.camera;

import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;
import com.quadebex.tools.BitmapCache;

final class ShowLivePreviewRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowLivePreviewRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		ImageView picture = (ImageView) owner.owner.getActivity().findViewById(R.id.preview_camera);
		picture.setVisibility(View.GONE);
		owner.owner.previewLayout.setVisibility(View.GONE);
		owner.owner.reviewLayout.setVisibility(View.VISIBLE);
		owner.owner.reviewActionBar.setVisibility(View.VISIBLE);
		owner.owner.reviewCloseBar.setVisibility(View.VISIBLE);
		owner.owner.reviewPic.setVisibility(View.VISIBLE);
		owner.owner.reviewPic.setImageBitmap(BitmapCache.getBitmap(owner.owner.frontPath));
	}
}
