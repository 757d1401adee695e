package com.quadebex.camera;

import android.view.View;

/**
 * 隐藏相机提示UI
 * 
 */
final class HideHintTask implements Runnable {

	/**
	 * GONE frees the shutter's layout space before the camera is started.
	 */
	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	HideHintTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		camera.owner.shutterView.setVisibility(View.GONE);
		camera.owner.startCamera();
	}

}
