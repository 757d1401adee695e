package com.quadebex.camera;

import android.view.View;

/**
 * 显示拍摄时的操作指示图标
 * 
 */
final class ShowIndicatorTask implements Runnable {

	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	ShowIndicatorTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// The post-process text is refreshed with 0 before the shutter text becomes visible.
		camera.fragment.updatePostProcessString(0);

		camera.fragment.shutterText.setVisibility(View.VISIBLE);
	}

}
