/*
 * Frame runnable that slides a TabIndicator's currentX from targetX back to 0 over 250 ms. It
 * reposts itself every 30 ms and redraws the indicator on each frame.
 */
package com.quadebex.view;

final class IndicatorAnimator implements Runnable {
	private TabIndicator indicator;

	IndicatorAnimator(TabIndicator indicator) {
		this.indicator = indicator;
	}

	public final void run() {
		float fraction, innerFactor;
		long elapsed;
		elapsed = System.currentTimeMillis() - indicator.startTime;
		// Progress is clamped to 0..1, so 125 ms elapsed gives 0.5 before the interpolator is
		// applied.
		fraction = Math.min(1, (float) (elapsed) / (float) (250));
		innerFactor = Math.max(fraction, 0);
		fraction = indicator.interpolator.getInterpolation(innerFactor);
		if (elapsed >= 250) {
			indicator.currentX = 0;
		} else {
			indicator.currentX = indicator.targetX * (1 - fraction);
			indicator.postDelayed(this, 30);
		}

		indicator.invalidate();
	}
}
