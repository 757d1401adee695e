/*
 * Rotates a view about the Y axis through a 3D camera, moving the angle linearly from fromDegrees
 * to toDegrees while also shifting the view along Z. The Camera is created in initialize, which
 * the animation framework calls before applyTransformation uses it.
 */
package com.quadebex.view.events;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private final float fromDegrees;

	private final float toDegrees;

	private Camera camera;

	private final float centerX, centerY, depth;

	private final boolean reverse;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public final void initialize(final int width, final int height,
			final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime,
			final Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// A run from 0 to 90 gives 45 degrees at interpolatedTime 0.5.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();
		
		camera.save();
		// Without reverse the view starts depth away and comes in to 0; with reverse it starts at
		// 0 and ends depth away.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}

		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		// save and restore stop each frame's translate and rotate from piling up on the shared
		// camera.
		camera.restore();

		// The pre and post translations move the rotation pivot from the view's top-left corner to
		// centerX, centerY.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
