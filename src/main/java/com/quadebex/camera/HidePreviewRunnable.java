/*
 * Hides the shutter container and moves Single to Review or Backside to ReviewBackside, leaving
 * other modes as they are. It then hides both review bars so their queued slide-in starts from
 * invisible. Used by onReviewOpened and onReviewDelayed.
 */
package com.quadebex.camera;

import android.view.View;

final class HidePreviewRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	HidePreviewRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.shutterView.setVisibility(View.GONE);
		if (owner.owner.mode == CaptureMode.Single) {
			CameraFragment2.changeMode(owner.owner, CaptureMode.Review, 3);
		} else if (owner.owner.mode == CaptureMode.Backside) {
			CameraFragment2.changeMode(owner.owner, CaptureMode.ReviewBackside, 3);
		}

		owner.owner.reviewCloseBar.setVisibility(View.INVISIBLE);
		owner.owner.reviewActionBar.setVisibility(View.INVISIBLE);
	}
}
