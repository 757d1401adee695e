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
		// The live preview page (0) is entered before the shutter becomes visible.
		CameraFragment2.changeCameraState(camera.owner, 0);

		camera.owner.shutterView.setVisibility(View.VISIBLE);
	}

}
