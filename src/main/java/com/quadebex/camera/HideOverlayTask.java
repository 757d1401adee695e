package com.quadebex.camera;

import android.view.View;

/**
 * 隐藏提示视图并重置对焦状态
 * 
 */
final class HideOverlayTask implements Runnable {

	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	HideOverlayTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the shutter's layout space, unlike HideHintTask, which uses GONE.
		camera.owner.shutterView.setVisibility(View.INVISIBLE);
		camera.owner.startCamera();
	}

}
