/*
 * First step of AnimationCallbacks.onNextMultiple: counts the shot, records whether saving is
 * requested, and switches to MultipleProgress.
 */
package com.quadebex.camera;

final class StartMultipleRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	StartMultipleRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.shotCount++;
		owner.owner.saveOnFinish = owner.owner.onSaveRequested();
		
		CameraFragment2.changeMode(owner.owner, CaptureMode.MultipleProgress, 0);
	}
}
