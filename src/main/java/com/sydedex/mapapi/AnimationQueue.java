/*
 * Runs zoom animations for a MapController through one reused PanAnimation and a queue of pending
 * Animation objects. animateTo sets the target zoom and the zoom-at-point flag, then starts the
 * shared animation. When any animation ends, onAnimationEnd starts the next queued one on the
 * map's animated view. With the queue empty, it reactivates the render layer and refreshes the
 * overlay layer.
 */
package com.sydedex.mapapi;

import android.view.animation.Animation;

import java.util.LinkedList;

final class AnimationQueue implements Animation.AnimationListener {
	private MapController owner;
	private LinkedList queue;
	private PanAnimation currentAnimation;

	AnimationQueue(MapController controller) {
		this.owner = controller;
		this.queue = new LinkedList();
		this.currentAnimation = null;
	}

	public final void clearQueue() {
		queue.clear();
	}

	/**
	 * Both branches create the same PanAnimation on first use, bound to the map view with this
	 * object as its listener. They differ only in the zoomIn flag passed to start.
	 */
	public final void animateTo(int x, int y, int zoom, boolean zoomIn, boolean atPoint) {
		if (!zoomIn) {
			if (this.currentAnimation == null) {
				this.currentAnimation = new PanAnimation(
						this.owner.host.mapCore.getMapView(), this);
			}

			this.currentAnimation.zoomAtPoint = atPoint;
			this.currentAnimation.targetZoom = zoom;
			this.currentAnimation.start(zoom, false, x, y);
		} else {
			if (this.currentAnimation == null) {
				this.currentAnimation = new PanAnimation(
						this.owner.host.mapCore.getMapView(), this);
			}

			this.currentAnimation.targetZoom = zoom;
			this.currentAnimation.zoomAtPoint = atPoint;
			this.currentAnimation.start(zoom,
					true, x, y);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		MapView mapView = this.owner.host.mapCore.getMapView();
		// The render layer is switched back on only after the last queued animation has finished.
		if (queue.size() == 0) {
			mapView.getRenderLayer().setActive(true);

			this.owner.host.overlayLayer.refresh();
		} else {
			// Entries must be Animation instances, or the cast fails.
			animation = (Animation) queue.remove();
			mapView.getAnimatedView().startAnimation(animation);
		}
	}
}
