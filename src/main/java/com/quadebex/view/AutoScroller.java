/*
 * Calls HaloPanorama.autoScroll on its panorama, then reposts itself on the panorama's handler to
 * run again 8000 ms later.
 */
package com.quadebex.view;

final class AutoScroller implements Runnable {
	private HaloPanorama panorama;

	AutoScroller(HaloPanorama panorama) {
		this.panorama = panorama;
	}

	@Override
	public final void run() {
		HaloPanorama.autoScroll(panorama);
		panorama.handler.postDelayed(this, 8000L);
	}
}
