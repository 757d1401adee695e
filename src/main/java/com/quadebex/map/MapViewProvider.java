/*
 * Host that inflates a map into a given container and returns its point-display wrapper.
 */
package com.quadebex.map;

import android.view.ViewGroup;

import com.quadebex.activity.WaitingDialogHost;

public interface MapViewProvider extends WaitingDialogHost{
	public MapOverlayView createMapView(ViewGroup container);
}
