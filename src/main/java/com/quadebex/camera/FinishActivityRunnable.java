/*
 * Finishes the hosting activity; AnimationCallbacks.onClose queues it after the review bars close.
 */
package com.quadebex.camera;

final class FinishActivityRunnable implements Runnable {
	private AnimationCallbacks owner;
	
	FinishActivityRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.owner.getActivity().finish();
	}
}
