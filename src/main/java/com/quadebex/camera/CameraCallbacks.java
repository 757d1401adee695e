package com.quadebex.camera;

/**
 * The events of the camera screen that a controller turns into mode and view changes, either at
 * once (ControlCallbacks) or through queued animations (AnimationCallbacks).
 */
interface CameraCallbacks {
	void onCancel();

	void onModeSelected(int modeId);

	void onAccept();

	void onPickFromGallery();

	void onReviewOpened();

	void onReviewDelayed();

	void onReviewStart();

	void onClose();

	void onRetake();

	void onBacksideCapture();

	void onNextSingle();

	void onNextMultiple();

	void onShowPanel();
}
