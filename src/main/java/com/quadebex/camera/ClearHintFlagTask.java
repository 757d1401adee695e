package com.quadebex.camera;

/**
 * 重置提示显示期间的标志
 * 
 */
final class ClearHintFlagTask implements Runnable {
	private AnimationCallbacks camera;

	/**
	 * @param callbacks
	 *            the callbacks to set
	 */
	ClearHintFlagTask(AnimationCallbacks callbacks) {
		this.camera = callbacks;
	}

	@Override
	public void run() {
		// Undoes the picture hold-back that ShowHintTask sets.
		camera.owner.shutterDelayed = false;
	}

}
