package com.quadebex.camera;

/**
 * 退出Activity
 * 
 */
final class FinishActivityTask implements Runnable {

	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	FinishActivityTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// Expects getActivity() to be non-null; CameraHandler checks this before it finishes.
		camera.owner.getActivity().finish();
	}

}
