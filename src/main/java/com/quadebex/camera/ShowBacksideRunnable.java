/*
 * First step of AnimationCallbacks.onBacksideCapture, run before the root rotates away: switches
 * to Backside, shows the review layout and picture in place of the preview, and hides the activity
 * page.
 */
package com.quadebex.camera;

import android.view.View;

final class ShowBacksideRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowBacksideRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		CameraFragment2.changeMode(owner.owner, CaptureMode.Backside, 0);
		owner.owner.previewLayout.setVisibility(View.INVISIBLE);
		owner.owner.reviewLayout.setVisibility(View.VISIBLE);
		owner.owner.reviewPic.setVisibility(View.VISIBLE);
		CameraFragment2.showActivityPage(owner.owner, View.GONE);
	}
}
