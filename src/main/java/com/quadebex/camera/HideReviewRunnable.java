/*
 * Last step of accepting in a review mode: makes the shutter container invisible and refreshes the
 * fragment's views.
 */
package com.quadebex.camera;

import android.view.View;

final class HideReviewRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	HideReviewRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.shutterView.setVisibility(View.INVISIBLE);
		owner.owner.refreshViews();
	}
}
