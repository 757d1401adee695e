package com.quadebex.camera;

import android.view.View;

/**
 * 隐藏相机界面上的提示视图
 * 
 */
final class HideHintViewTask implements Runnable {
	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	HideHintViewTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// Hides the shutter but keeps its layout space; the camera is not restarted.
		camera.owner.shutterView.setVisibility(View.INVISIBLE);
	}

}
