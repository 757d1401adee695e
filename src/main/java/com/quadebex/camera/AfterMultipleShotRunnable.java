package com.quadebex.camera;

import android.view.View;

/**
 * Last step after a shot in multiple mode: the opened shutter leaves the screen and the hint on
 * the capture button is offered, as ControlCallbacks does without animation.
 */
final class AfterMultipleShotRunnable implements Runnable {
	private AnimationCallbacks owner;

	AfterMultipleShotRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}

	public final void run() {
		CameraFragment2.showCaptureHint(owner.owner);
		owner.owner.shutterView.setVisibility(View.GONE);
	}
}
