/*
 * Refreshes the fragment's views as the final step of AnimationCallbacks.onReviewOpened.
 */
package com.quadebex.camera;

final class ReturnToPreviewRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ReturnToPreviewRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.refreshViews();
	}
}
