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
		// Clicks are ignored while the hint shows; ClearHintFlagTask turns this off again.
		camera.fragment.ignoreClick = true;

		camera.fragment.shutterText.setVisibility(View.VISIBLE);
	}

}
