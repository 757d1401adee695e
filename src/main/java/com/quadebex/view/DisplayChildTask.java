package com.quadebex.view;

import android.view.View;

/**
 * Shows only the panorama's child at the current page, as the settled panorama does.
 */
final class DisplayChildTask implements Runnable {
	private HaloPanorama panorama;

	DisplayChildTask(HaloPanorama panorama) {
		this.panorama = panorama;
	}

	@Override
	public final void run() {
		panorama.hideChildren();
		if (panorama.currentIndex < panorama.children.size()) {
			((View) panorama.children.get(panorama.currentIndex)).setVisibility(View.VISIBLE);
		}
	}
}
