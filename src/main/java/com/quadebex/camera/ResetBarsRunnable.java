package com.quadebex.camera;

import android.view.View;

/**
 * Final flip step: restores the preview hidden when review started.
 */
final class ResetBarsRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ResetBarsRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.setPreviewVisibility(View.VISIBLE);
	}
}
