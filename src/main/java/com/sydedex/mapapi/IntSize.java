/*
 * Pairs an integer width and height; ItemSorter also uses it for pixel offsets.
 */
package com.sydedex.mapapi;

final class IntSize {
	int width;
	int height;

	public IntSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
