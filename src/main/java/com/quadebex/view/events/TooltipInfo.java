/*
 * Plain settings for one tooltip: the anchor, the delay and duration in milliseconds, and a
 * Gravity position.
 */
package com.quadebex.view.events;

import android.view.View;

public final class TooltipInfo {
	public View anchor;

	public int delay, duration = 5000;

	public int position;
}
