/*
 * Public entry point for tooltips. show and hide only post messages to a TooltipHandler, which
 * builds and removes the windows and fills the anchor-to-view registry this class holds.
 */
package com.quadebex.view.events;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltarel.util.MultiValueMap;

import java.util.Set;

public final class TooltipManager {
	MultiValueMap tooltipRegistry;

	private Handler handler;

	public TooltipManager() {
		tooltipRegistry = new MultiValueMap();
		handler = new TooltipHandler(this);
	}

	/**
	 * Anchors with no content description, or an empty one, are ignored. With delay 500 and
	 * duration 5000 the show runs after 500ms and the hide after 5500ms. A duration of 0 or less
	 * leaves the tooltip up until it is hidden.
	 */
	public final void show(final TooltipInfo e) {
		if (e.anchor == null || e.anchor.getContentDescription() == null
				|| e.anchor.getContentDescription().toString().length() == 0)
			return;

		handler.sendMessageDelayed(Message.obtain(handler, 1, e), e.delay);

		if (e.duration > 0) {
			handler.sendMessageDelayed(Message.obtain(handler, 2, e), e.delay
					+ e.duration);
		}
	}

	public final void hide(final View anchor) {
		// This drops the pending shows for every anchor, not just this one.
		handler.removeMessages(1);

		TooltipInfo info = new TooltipInfo();
		info.anchor = anchor;

		handler.sendMessage(Message.obtain(handler, 2, info));
	}

	public final void hideAll() {
		// hide only posts messages, so the registry is not changed while its keys are being
		// iterated.
		for (View v : (Set<View>) tooltipRegistry.keySet()) {
			hide(v);
		}
	}
}
