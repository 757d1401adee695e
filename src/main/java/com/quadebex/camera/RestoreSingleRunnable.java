/*
 * First step of AnimationCallbacks.onRetake: Review returns to Single and ReviewBackside to
 * Backside, and any other mode is left as it is.
 */
package com.quadebex.camera;

import android.view.View;

final class RestoreSingleRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	RestoreSingleRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		if (owner.owner.mode == CaptureMode.Review) {
			CameraFragment2.changeMode(owner.owner, CaptureMode.Single, 0);
		} else if (owner.owner.mode == CaptureMode.ReviewBackside) {
			CameraFragment2.changeMode(owner.owner, CaptureMode.Backside, 0);
		}
		
		// The review layout replaces the preview here so the review bars and picture remain
		// visible for their queued exit animations.
		owner.owner.previewLayout.setVisibility(View.INVISIBLE);
		owner.owner.reviewLayout.setVisibility(View.VISIBLE);
	}
}
