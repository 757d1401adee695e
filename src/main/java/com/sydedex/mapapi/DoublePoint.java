/*
 * Holds a mutable pair of double coordinates within the package.
 */
package com.sydedex.mapapi;

final class DoublePoint {
	double x;
	double y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
