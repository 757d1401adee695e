/*
 * Final step of AnimationCallbacks.onBacksideCapture: hides the preview_camera image shown during
 * the flip, shows the activity page again, and displays the backside hint.
 */
package com.quadebex.camera;

import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;

final class ShowBacksideHintRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	ShowBacksideHintRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		ImageView picture = (ImageView) owner.owner.getActivity().findViewById(R.id.preview_camera);
		picture.setVisibility(View.GONE);
		CameraFragment2.showActivityPage(owner.owner, View.VISIBLE);
		CameraFragment2.showHint(owner.owner, R.string.camera_backside_hint);
	}
}
