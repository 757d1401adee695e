package com.quadebex.camera;

import android.view.View;

/**
 * 显示相机界面的提示信息
 * 
 */
final class ShowHintTask implements Runnable {

	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	ShowHintTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// Picture data is held back while the shutter closes; ClearHintFlagTask turns this off again.
		camera.owner.shutterDelayed = true;

		camera.owner.shutterView.setVisibility(View.VISIBLE);
	}

}
