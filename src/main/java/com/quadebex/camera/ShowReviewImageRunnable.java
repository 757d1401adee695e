/*
 * First step of AnimationCallbacks.onReviewStart, before the root rotates away. It switches to
 * Review, shows the preview layout, hides the review picture, review layout and activity page, and
 * draws the captured frame from ImageUtils.yuvToBitmap into preview_camera.
 */
package com.quadebex.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;

final class ShowReviewImageRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowReviewImageRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		CameraFragment2.changeMode(owner.owner, CaptureMode.Review, 3);
		owner.owner.previewLayout.setVisibility(View.VISIBLE);
		owner.owner.reviewPic.setVisibility(View.GONE);
		owner.owner.reviewLayout.setVisibility(View.GONE);
		CameraFragment2.showActivityPage(owner.owner, View.GONE);
		// Without pictureData only the layout switch happens. A failed conversion or an
		// OutOfMemoryError is printed and skipped, leaving the image view visible with whatever it
		// last held.
		if (owner.owner.pictureData != null) {
			ImageView picture = (ImageView) owner.owner.getActivity().findViewById(R.id.preview_camera);
			picture.setVisibility(View.VISIBLE);
			try {
				Bitmap rotatedBitmap = ImageUtils.yuvToBitmap(owner.owner.pictureData, owner.owner.pictureWidth, owner.owner.pictureHeight);
				picture.setImageBitmap(rotatedBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc(); // request a garbage collection
			}
		}
	}
}
