/*
 * Switches the camera fragment to Single capture: sets macro focus on the camera view, saves 1 as
 * the CAMERA_MODE preference, applies the mode and hides the given view.
 */
package com.quadebex.camera;

import android.hardware.Camera;
import android.view.View;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;

/**
 * 选择单拍模式
 * 
 */
final class SelectSingleModeTask implements Runnable {
	private AnimationCallbacks camera;
	private View view;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 * @param view
	 *            the view to set
	 */
	SelectSingleModeTask(AnimationCallbacks callbacks, View view) {
		this.camera = callbacks;
		this.view = view;
	}

	@Override
	public void run() {
		camera.owner.getCameraView().applyConfig(Camera.Parameters.FOCUS_MODE_MACRO);

		// SelectMultipleModeTask stores 2 for Multiple under the same key.
		AppPreferences.setInt(camera.owner.getActivity(),
				PrefKey.CAMERA_MODE, 1);

		CameraFragment2.applyMode(camera.owner, CaptureMode.Single);

		// 隐藏传入的视图
		if (view != null) {
			// A null view is allowed and is just skipped.
			view.setVisibility(View.INVISIBLE);
		}
	}

}
