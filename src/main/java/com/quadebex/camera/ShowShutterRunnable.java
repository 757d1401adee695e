/*
 * First step of accepting in a review mode: sets camera state 3 and shows the shutter container
 * again before the shutters animate out.
 */
package com.quadebex.camera;

import android.view.View;

final class ShowShutterRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowShutterRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		CameraFragment2.changeCameraState(owner.owner, 3);
		owner.owner.shutterView.setVisibility(View.VISIBLE);
	}
}
