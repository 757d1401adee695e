package com.quadebex.camera;

import android.view.View;

/**
 * 隐藏相机提示UI
 * 
 */
final class HideHintTask implements Runnable {

	/**
	 * GONE frees the hint's layout space before the post-process text is set.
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
		camera.fragment.shutterText.setVisibility(View.GONE);
		camera.fragment.setPostProcessString();
	}

}
