package com.quadebex.view.photoview;

/**
 * Told when the photo view is closed.
 */
public interface OnCloseListener {
	void onClose();
}
