/*
 * Runs between the two rotations of AnimationCallbacks.onBacksideCapture. It draws the captured
 * frame into preview_camera and then hides the review picture and layout so the preview layout
 * shows.
 */
package com.quadebex.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;

final class ShowCapturedImageRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowCapturedImageRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Without pictureData the image view is left untouched and only the layout switch below
		// happens.
		if (owner.owner.pictureData != null) {
			ImageView picture = (ImageView) owner.owner.getActivity().findViewById(R.id.preview_camera);
			picture.setVisibility(View.VISIBLE);
			// A failed conversion or an OutOfMemoryError is printed and swallowed, so the layouts
			// below are switched either way.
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
		
		owner.owner.reviewPic.setVisibility(View.GONE);
		owner.owner.reviewLayout.setVisibility(View.INVISIBLE);
		owner.owner.previewLayout.setVisibility(View.VISIBLE);
	}
}
