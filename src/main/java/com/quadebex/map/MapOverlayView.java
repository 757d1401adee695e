/*
 * Contract for anything that takes a list of points to show on a map.
 */
package com.quadebex.map;

import java.util.List;

public interface MapOverlayView {
	public void setPoints(List points);
}
