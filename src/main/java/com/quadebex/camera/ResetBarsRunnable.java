/*
 * Last step of AnimationCallbacks.onReviewStart: calls showActivityPage with VISIBLE once the root
 * view has rotated back.
 */
package com.quadebex.camera;

import android.view.View;

final class ResetBarsRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ResetBarsRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		CameraFragment2.showActivityPage(owner.owner, View.VISIBLE);
	}
}
