/*
 * First step of AnimationCallbacks.onNextSingle: records whether saving is requested, switches to
 * Single, and shows the review layout in place of the preview while the review bars leave.
 */
package com.quadebex.camera;

import android.view.View;

final class RestoreLiveRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	RestoreLiveRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.saveOnFinish = owner.owner.onSaveRequested();
		CameraFragment2.changeMode(owner.owner, CaptureMode.Single, 0);
		owner.owner.previewLayout.setVisibility(View.INVISIBLE);
		owner.owner.reviewLayout.setVisibility(View.VISIBLE);
	}
}
