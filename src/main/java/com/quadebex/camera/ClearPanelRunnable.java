package com.quadebex.camera;

import android.content.Intent;

/**
 * Runs once the panels have left the screen: opens the image picker, whose result comes back to
 * the fragment's onActivityResult under request code 100, as in ControlCallbacks.
 */
final class ClearPanelRunnable implements Runnable {
	private AnimationCallbacks owner;

	ClearPanelRunnable(AnimationCallbacks owner) {
		this.owner = owner;
	}

	public final void run() {
		Intent photoPickerIntent = new Intent();
		photoPickerIntent.setType("image/*");
		photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		owner.owner.startActivityForResult(photoPickerIntent, 100);
	}
}
