// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a point in world pixels.
package com.sydedex.mapapi;

public final class PixelPoint {
    public int x;
    public int y;
}
