package com.quadebex.view;

import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * A move that lands with a bounce, as if the view were dropped onto its end position.
 */
public final class DropAnimation extends TranslateAnimation {
	public DropAnimation(View view, float fromX, float toX, float fromY, float toY, long duration) {
		super(fromX, toX, fromY, toY);
		setDuration(duration);
		setInterpolator(new BounceInterpolator());
	}
}
