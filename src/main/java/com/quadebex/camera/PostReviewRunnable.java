/*
 * Refreshes the fragment's views; ControlCallbacks.onReviewDelayed posts it one second late.
 */
package com.quadebex.camera;

final class PostReviewRunnable implements Runnable {
	private ControlCallbacks owner;
	
	PostReviewRunnable(ControlCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.refreshViews();
	}
}
