/*
 * Screen orientations on which frame cropping and hint layout branch.
 */
package com.quadebex.camera;

public enum Orientation {
	Portrait,
	Landscape;
}
