/*
 * Converts latitude and longitude to Mercator pixel coordinates, pixels to 256-pixel tiles, and
 * tiles to quadkey strings and back. Each quadkey digit packs one bit of x and one bit of y.
 */
package com.sydedex.minimap.map.vmap;

import android.graphics.Point;

import com.sydedex.mapapi.PixelPoint;

/**
 * 墨卡托投影: 
 *  经度是均匀等分。
 *
 */
public final class QuadKeyMercator {
	private static double clamp(double val, double min, double max) {
		return Math.min(Math.max(val, min), max);
	}

	public static PixelPoint latLngToPixel(double lat , double lng, int zoom) {
		PixelPoint localpt = new PixelPoint();
		// Latitude is clamped because the log below divides by zero at plus or minus 90 degrees,
		// where sin is 1 or -1.
		double latitude = clamp(lat, -85.0511287798D, 85.0511287798D);
		
		double longitude = clamp(lng, -180.0D, 180.0D);
		double rlat = latitude * 3.141592653589793D / 180.0D;
		double rlng = longitude * 3.141592653589793D / 180.0D;
		
		//像素0,0点是地图最左上角。
		double earthRadius = 6378137.0D;
		double mercLat = 0.5D * earthRadius * Math.log((1.0D + Math.sin(rlat)) / (1.0D - Math.sin(rlat)));
		// Adding 20037508.342789244 shifts the range to start at zero: lng=-180 gives rlng*R of
		// about -20037508.34, so x=0. The +0.5 rounds before the int cast truncates. Both axes are
		// clamped to 0..268435455.
		localpt.x = (int) (clamp((rlng * earthRadius + 20037508.342789244D) / 0.14929107086948487D + 0.5, 0.0D, 2.68435455E08D));
		localpt.y = (int) (clamp((20037508.342789244D - mercLat) / 0.14929107086948487D + 0.5, 0.0D, 2.68435455E08D));
		return localpt;
	}

	public static PixelPoint pixelToTile(int x, int y) {
		PixelPoint localpt = new PixelPoint();
		// Integer division, so pixels 0 to 255 fall in tile 0 and pixel 600 falls in tile 2.
		localpt.x = (x / 256);
		localpt.y = (y / 256);
		return localpt;
	}

	public static String tileToQuadKey(int x, int y, int zoom) {
		StringBuffer quad = new StringBuffer();
		// Digits run from the highest bit down, each worth x bit plus 2 times y bit. A zoom of 0
		// or less gives "".
		for (int i = zoom + 0; i > 0; --i) {
			long offset = 1 << (i - 1);
			int v = 0;
			if ((x & offset) != 0)
				v += 1;
			if ((offset & y) != 0) {
				v += 2;
			}
			quad.append(v);
		}
		return quad.toString();
	}

	/**
	 * Inverse of tileToQuadKey(x, y, zoom): "13" gives x=3, y=1; characters other than 0 to 3 leave
	 * their bits clear.
	 */
	public static PixelPoint quadKeyToTile(String quadKey) {
		int ix = 0;
		int iy = 0;
		int zoom = quadKey.length();

		// Inside the switch, ix collects the y bits and iy the x bits, and the swap at the end
		// puts them back.
		for (int i = 1; i <= zoom; ++i) {
			char digit = quadKey.charAt(i - 1);
			int mask = 1 << zoom - i;

			switch (digit) {
			case '0':
				ix &= (mask ^ 0xFFFFFFFF);
				iy &= (mask ^ 0xFFFFFFFF);
				break;
			case '1':
				ix &= (mask ^ 0xFFFFFFFF);
				iy |= mask;
				break;
			case '2':
				ix |= mask;
				iy &= (mask ^ 0xFFFFFFFF);
				break;
			case '3':
				ix |= mask;
				iy |= mask;
			}

		}
		PixelPoint pt = new PixelPoint();
		pt.x = iy;
		pt.y = ix;
		return pt;
	}

	/**
	 * Decodes the same way as quadKeyToTile, but returns an android Point.
	 */
	public static Point quadKeyToPoint(String quadKey) {
		int ix = 0;
		int iy = 0;
		int zoom = quadKey.length();

		for (int i = 1; i <= zoom; ++i) {
			char digit = quadKey.charAt(i - 1);
			int mask = 1 << zoom - i;

			switch (digit) {
			case '0':
				ix &= (mask ^ 0xFFFFFFFF);
				iy &= (mask ^ 0xFFFFFFFF);
				break;
			case '1':
				ix &= (mask ^ 0xFFFFFFFF);
				iy |= mask;
				break;
			case '2':
				ix |= mask;
				iy &= (mask ^ 0xFFFFFFFF);
				break;
			case '3':
				ix |= mask;
				iy |= mask;
			}

		}
		Point pt = new Point();
		pt.x = iy;
		pt.y = ix;
		return pt;
	}
}
