package com.quadebex.view;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * A move during which the view swings to and fro about its bottom centre, three times over the
 * run, up to 10 degrees each way.
 */
public final class SwingAnimation extends TranslateAnimation {
	private final float pivotX;
	private final float pivotY;

	public SwingAnimation(View view, float fromX, float toX, float fromY, float toY) {
		super(fromX, toX, fromY, toY);
		pivotX = view.getWidth() / 2.0F;
		pivotY = view.getHeight();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		float degrees = (float) (10.0 * Math.sin(interpolatedTime * 3 * 2 * Math.PI));
		t.getMatrix().preRotate(degrees, pivotX, pivotY);
	}
}
