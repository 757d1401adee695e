/*
 * Orders camera sizes by pixel count, largest first: 1280x720 (921600) sorts before 640x480
 * (307200); equal areas compare as equal.
 */
package com.quadebex.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class CameraSizeComparator implements Comparator<Camera.Size> {
	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		int aPixels = a.height * a.width;
		int bPixels = b.height * b.width;
		if (bPixels < aPixels) {
			return -1;
		}
		if (bPixels > aPixels) {
			return 1;
		}
		return 0;
	}
}
