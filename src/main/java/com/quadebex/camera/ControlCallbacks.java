/*
 * Carries out the camera control callbacks directly, with no animation. Each handler switches mode
 * or camera state on CameraFragment2, shows a hint, toggles the shutter container, starts the
 * gallery picker or finishes the activity. For several callbacks the same state changes appear in
 * the runnables that AnimationCallbacks queues, such as counting a shot and updating saveOnFinish
 * for the next capture.
 */
package com.quadebex.camera;

import android.content.Intent;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;

final class ControlCallbacks implements CameraCallbacks {
	final CameraFragment2 owner;
	
	ControlCallbacks(CameraFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		owner.getActivity().finish();
	}

	@Override
	public void onModeSelected(int modeId) {
		// Modes 1 and 2 apply the "macro" config and store the choice under CAMERA_MODE before
		// applying the mode. Mode 3 stores nothing and keeps the current config. Any other id does
		// nothing.
		if (modeId == 1) {
			owner.getCameraView().applyConfig("macro");
			AppPreferences.setInt(owner.getActivity(), PrefKey.CAMERA_MODE, 1);
			CameraFragment2.applyMode(owner, CaptureMode.Single);
		} else if (modeId == 2) {
			owner.getCameraView().applyConfig("macro");
			AppPreferences.setInt(owner.getActivity(), PrefKey.CAMERA_MODE, 2);
			CameraFragment2.applyMode(owner, CaptureMode.Multiple);
		} else if (modeId == 3) {
			CameraFragment2.applyMode(owner, CaptureMode.Qr);
		}
	}

	@Override
	public void onAccept() {
		// Review modes go to camera state 3; every other mode sets state 0 and starts the camera
		// again.
		if (owner.mode == CaptureMode.Review || owner.mode == CaptureMode.ReviewBackside) {
			CameraFragment2.changeCameraState(owner, 3);
		} else {
			CameraFragment2.changeCameraState(owner, 0);
			owner.startCamera();
		}
	}

	@Override
	public void onPickFromGallery() {
		// Requests any image type through ACTION_GET_CONTENT; request code 100 identifies the
		// result when it returns to the fragment.
		Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		owner.startActivityForResult(photoPickerIntent, 100);
	}

	@Override
	public void onReviewOpened() {
		// Single becomes Review and Backside becomes ReviewBackside; any other mode is kept, but
		// the shutters are still hidden.
		if (owner.mode == CaptureMode.Single) {
			CameraFragment2.changeMode(owner, CaptureMode.Review, 3);
		} else if (owner.mode == CaptureMode.Backside) {
			CameraFragment2.changeMode(owner, CaptureMode.ReviewBackside, 3);
		}
		
		owner.shutterView.setVisibility(View.GONE);
		owner.refreshViews();
	}

	@Override
	public void onReviewDelayed() {
		if (owner.mode == CaptureMode.Single) {
			CameraFragment2.changeMode(owner, CaptureMode.Review, 3);
		} else if (owner.mode == CaptureMode.Backside) {
			CameraFragment2.changeMode(owner, CaptureMode.ReviewBackside, 3);
		}
		
		owner.shutterView.setVisibility(View.GONE);
		// Instead of refreshing now, refreshViews runs through PostReviewRunnable, posted on
		// reviewLayout 1000 ms later.
		owner.reviewLayout.postDelayed(new PostReviewRunnable(this), 1000);
	}

	@Override
	public void onReviewStart() {
		CameraFragment2.changeMode(owner, CaptureMode.Review, 3);
	}

	@Override
	public void onClose() {
		owner.getActivity().finish();
	}

	@Override
	public void onRetake() {
		if (owner.mode == CaptureMode.Review) {
			CameraFragment2.changeMode(owner, CaptureMode.Single, 0);
		} else if (owner.mode == CaptureMode.ReviewBackside) {
			CameraFragment2.changeMode(owner, CaptureMode.Backside, 0);
		}
		// This second check reads the mode after the changeMode above, so the hint follows
		// whichever capture mode is now set.
		if (owner.mode == CaptureMode.Single) {
			CameraFragment2.showHint(owner, R.string.camera_retake_long_hint);
		} else if (owner.mode == CaptureMode.Backside) {
			CameraFragment2.showHint(owner, R.string.camera_retake_backside_hint);
		}
	}

	@Override
	public void onBacksideCapture() {
		CameraFragment2.changeMode(owner, CaptureMode.Backside, 0);
		CameraFragment2.showHint(owner, R.string.camera_backside_hint);
	}

	@Override
	public void onNextSingle() {
		// Counts the shot and records whether saving is requested before returning to Single.
		owner.shotCount++;
		owner.saveOnFinish = owner.onSaveRequested();
		
		CameraFragment2.changeMode(owner, CaptureMode.Single, 0);
	}

	@Override
	public void onNextMultiple() {
		owner.shotCount++;
		owner.saveOnFinish = owner.onSaveRequested();
		
		CameraFragment2.changeMode(owner, CaptureMode.MultipleProgress, 0);
		CameraFragment2.showCaptureHint(owner);
		owner.shutterView.setVisibility(View.GONE);
	}
	
	@Override
	public void onShowPanel() {
		owner.shutterView.setVisibility(View.VISIBLE);
	}
	
}
