/*
 * Runs in AnimationCallbacks.onRetake after the review bars and picture have animated out: hides
 * the picture and action bar, shows the preview layout, and picks the retake hint by mode.
 */
package com.quadebex.camera;

import android.view.View;

import com.quadebex.R;

final class ShowRetakeHintRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowRetakeHintRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.reviewPic.setVisibility(View.GONE);
		owner.owner.reviewActionBar.setVisibility(View.GONE);
		owner.owner.previewLayout.setVisibility(View.VISIBLE);
		// Only Single and Backside show a hint; any other mode shows none.
		if (owner.owner.mode == CaptureMode.Single) {
			CameraFragment2.showHint(owner.owner, R.string.camera_retake_long_hint);
		} else if (owner.owner.mode == CaptureMode.Backside) {
			CameraFragment2.showHint(owner.owner, R.string.camera_retake_backside_hint);
		}
	}
}
