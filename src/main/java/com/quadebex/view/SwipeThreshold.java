/*
 * Decides whether a movement counts as a swipe: its distance along the main axis must reach a
 * minimum taken from the panorama's flingThreshold, and the cross-axis distance must stay under
 * 190 dp unless ignoreCross is set. Both limits are converted from dp to pixels when the object is
 * built.
 */
package com.quadebex.view;

import android.content.Context;

import com.quadebex.tools.DensityUtil;

final class SwipeThreshold {
	/**
	 * Minimum swipe distance.
	 */
	private int minDistance;

	private HaloPanorama panorama;

	/**
	 * Any cross-axis distance is acceptable.
	 */
	public boolean ignoreCross;

	/**
	 * Maximum cross-axis distance.
	 */
	int maxCross;

	public SwipeThreshold(HaloPanorama panorama, Context context) {
		this.panorama = panorama;
		minDistance = 0;
		maxCross = 0;
		ignoreCross = false;
		minDistance = DensityUtil.dp2px(context, panorama.flingThreshold);
		maxCross = DensityUtil.dp2px(context, 190.0F);
	}

	/**
	 * Signs are ignored. For example, with a minimum of 80 px and a cross limit of 380 px, span
	 * -90 and cross 120 pass, and cross 400 fails unless ignoreCross is true.
	 */
	public final boolean isSwipe(int span, int cross) {
		return Math.abs(span) >= this.minDistance && (this.ignoreCross || Math.abs(cross) < this.maxCross);
	}
}
