/*
 * Listener with two callbacks: one receives a page position, the other takes no arguments.
 */
package com.quadebex.view;

public interface PanoramaCallback {
	void onPageSelected(int position);
	void onReset();
}
