/*
 * Debounces touches. When the activity's parent is a TouchEventBlocker, that parent blocks touches
 * for the timeout. Otherwise this guard turns itself off and posts an UpdateRunnable on the view
 * after the timeout. With neither a parent blocker nor a view, nothing happens. The default
 * timeout is 250 ms.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.view.View;

final class TouchGuard {
	boolean enabled;
	
	public TouchGuard() {
		enabled = true;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void debounce(Activity activity, final View view, long timeout) {
		if (activity.getParent() != null && activity.getParent() instanceof TouchEventBlocker) {
			((TouchEventBlocker)activity.getParent()).disableTouchEventFor(timeout);
		} else if (view != null) {
			enabled = false;
			view.postDelayed(new UpdateRunnable(this), timeout);
		}
	}
	
	public final void debounce(Activity activity, final View view) {
		debounce(activity, view, 250L);
	}
}
