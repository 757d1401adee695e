/*
 * Hides the review picture, review layout and action bar, shows the live preview layout, and
 * counts one more shot. AnimationCallbacks.onNextSingle queues it before the capture bars return.
 */
package com.quadebex.camera;

import android.view.View;

final class HideBarsRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	HideBarsRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.reviewPic.setVisibility(View.GONE);
		owner.owner.reviewLayout.setVisibility(View.GONE);
		owner.owner.reviewActionBar.setVisibility(View.GONE);
		owner.owner.previewLayout.setVisibility(View.VISIBLE);
		owner.owner.shotCount++;
	}
}
