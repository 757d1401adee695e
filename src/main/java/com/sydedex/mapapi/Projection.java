/*
 * Names the two projections that GeoPoint2 checks when computing projected coordinates.
 */
package com.sydedex.mapapi;

public enum Projection {
    projection_900913, projection_custBeijing54;
}
