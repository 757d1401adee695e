/*
 * Stores a map location as latitude/longitude in millionths of a degree, as projected coordinates,
 * or as both, and works out projected values on demand. Long.MIN_VALUE in a lat/lng field and
 * Double.MIN_VALUE in a projected field mean the value is unset. getMercatorX/Y read the static
 * MapProjection2.projection on each call. Under projection_900913 they cache the computed value in
 * the object. That cached value is then returned even after the projection changes.
 */
package com.sydedex.mapapi;

public final class GeoPoint2 {
	// 角度 * 10^6
	private long latitudeE6 = Long.MIN_VALUE, longitudeE6 = Long.MIN_VALUE;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative number. The unset marker is
	 * therefore a tiny positive value, tested with == and !=.
	 */
	private double mercatorY = Double.MIN_VALUE;
	private double mercatorX = Double.MIN_VALUE;

	/**
	 * Unlike the field initialisers, this sets the point to 0,0 with lat/lng set and the projected
	 * values unset.
	 */
	public GeoPoint2() {
		latitudeE6 = 0;
		longitudeE6 = 0;
	}

	public GeoPoint2(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public GeoPoint2(long latitudeE6, long longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	/**
	 * With isWGS, the degrees are scaled to E6 and the cast truncates toward zero, so 39.9999999
	 * becomes 39999999. Otherwise lat and lng are taken as projected Y and X, and lat/lng stay
	 * unset.
	 */
	GeoPoint2(double lat, double lng, boolean isWGS) {
		if (isWGS) {
			this.latitudeE6 = (long) (lat * 1e6);
			this.longitudeE6 = (long) (lng * 1e6);
		} else {
			this.mercatorY = lat;
			this.mercatorX = lng;
		}
	}

	final void setMercatorX(double pMercatorX) {
		this.mercatorX = pMercatorX;
	}

	final void setMercatorY(double pMercatorY) {
		this.mercatorY = pMercatorY;
	}

	/**
	 * Sets all four fields as given, which lets copy carry over any cached projected values.
	 */
	GeoPoint2(double pMercatorY, double pMercatorX, long latitudeE6,
			long longitudeE6) {
		this.mercatorY = pMercatorY;
		this.mercatorX = pMercatorX;
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	@Override
	public final boolean equals(Object obj) {
		// The projected values are compared only for points that have no lat/lng, so filling the
		// cache through getMercatorX/Y does not change equality.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		GeoPoint2 geo = (GeoPoint2) obj;
		return this.latitudeE6 == geo.latitudeE6
				&& this.longitudeE6 == geo.longitudeE6
				&& (this.latitudeE6 != Long.MIN_VALUE
						|| (this.mercatorY == geo.mercatorY
								&& this.mercatorX == geo.mercatorX));
	}

	@Override
	public final int hashCode() {
		// Hashes only what equals compares: the projected values count only when latitude is
		// unset. Adding 0.0 turns -0.0 into 0.0, so values that == treats as equal also hash
		// alike.
		long h = 31 * this.latitudeE6 + this.longitudeE6;
		if (this.latitudeE6 == Long.MIN_VALUE) {
			h = 31 * h + Double.doubleToLongBits(this.mercatorY + 0.0);
			h = 31 * h + Double.doubleToLongBits(this.mercatorX + 0.0);
		}
		return (int) (h ^ (h >>> 32));
	}

	@Override
	public final String toString() {
		// Unset coordinates print as the Long.MIN_VALUE number.
		return latitudeE6 + "," + longitudeE6;
	}

	/**
	 * The int cast keeps the low 32 bits, so the Long.MIN_VALUE marker reads as 0 here. Use the
	 * Long getters to detect an unset value.
	 */
	public final int getLongitudeE6() {
		return (int) this.longitudeE6;
	}

	public final int getLatitudeE6() {
		return (int) this.latitudeE6;
	}

	public final long getLongitudeE6Long() {
		return this.longitudeE6;
	}

	public final long getLatitudeE6Long() {
		return this.latitudeE6;
	}

	final double getMercatorX() {
		// Under projection_custBeijing54, a stored X is returned as is. Otherwise the longitude in
		// degrees is returned without being cached.
		if (MapProjection2.projection == Projection.projection_custBeijing54) {
			if (this.mercatorX != Double.MIN_VALUE) {
				return this.mercatorX;
			}
			return MathUtil.fromE6(this.longitudeE6);
		}

		if (MapProjection2.projection == Projection.projection_900913) {
			if (this.mercatorX == Double.MIN_VALUE) {
				// Spherical Mercator X scales degrees so that 180 maps to 20037508.34. For
				// example, 90 degrees gives 10018754.17.
				this.mercatorX = MathUtil.fromE6(this.longitudeE6) * 20037508.34
						/ 180.0;
			}

			return this.mercatorX;
		}
		// Under any other projection only a stored value is returned, which may be the unset
		// marker.
		return this.mercatorX;
	}

	final double getMercatorY() {
		if (MapProjection2.projection == Projection.projection_custBeijing54) {
			if (this.mercatorY != Double.MIN_VALUE) {
				return this.mercatorY;
			}
			return MathUtil.fromE6(this.latitudeE6);
		}

		if (MapProjection2.projection == Projection.projection_900913) {
			if (this.mercatorY == Double.MIN_VALUE) {
				// Spherical Mercator Y is ln(tan(pi*(lat+90)/360)), turned into degrees and then
				// scaled like X. Latitude 0 gives tan(pi/4) = 1, so Y is 0.
				this.mercatorY = Math.log(Math.tan(Math.PI
						* (MathUtil.fromE6(this.latitudeE6) + 90) / 360.0))
						/ (Math.PI / 180.0) * 20037508.34 / 180.0;
			}

			return this.mercatorY;
		}
		return this.mercatorY;
	}

	final GeoPoint2 copy() {
		return new GeoPoint2(this.mercatorY, this.mercatorX, this.latitudeE6,
				this.longitudeE6);
	}

	static {
		double[] pixelsPerDegree = { 0.7111111111111111D, 1.4222222222222223D,
				2.8444444444444446D, 5.688888888888889D, 11.377777777777778D,
				22.755555555555556D, 45.51111111111111D, 91.02222222222223D,
				182.04444444444445D, 364.0888888888889D, 728.1777777777778D,
				1456.3555555555556D, 2912.711111111111D, 5825.422222222222D,
				11650.844444444445D, 23301.68888888889D, 46603.37777777778D,
				93206.75555555556D, 186413.51111111112D, 372827.02222222224D,
				745654.0444444445D };

		double[] pixelsPerRadian = { 40.74366543152521D, 81.48733086305042D,
				162.97466172610083D, 325.94932345220167D, 651.8986469044033D,
				1303.7972938088067D, 2607.5945876176133D, 5215.189175235227D,
				10430.378350470453D, 20860.756700940907D, 41721.51340188181D,
				83443.02680376363D, 166886.05360752725D, 333772.1072150545D,
				667544.214430109D, 1335088.428860218D, 2670176.857720436D,
				5340353.715440872D, 10680707.430881744D, 21361414.86176349D,
				42722829.72352698D };

		IntSize[] worldSizes = { new IntSize(128, 128),
				new IntSize(256, 256), new IntSize(512, 512),
				new IntSize(1024, 1024), new IntSize(2048, 2048),
				new IntSize(4096, 4096), new IntSize(8192, 8192),
				new IntSize(16384, 16384), new IntSize(32768, 32768),
				new IntSize(65536, 65536), new IntSize(131072, 131072),
				new IntSize(262144, 262144), new IntSize(524288, 524288),
				new IntSize(1048576, 1048576), new IntSize(2097152, 2097152),
				new IntSize(4194304, 4194304), new IntSize(8388608, 8388608),
				new IntSize(16777216, 16777216),
				new IntSize(33554432, 33554432),
				new IntSize(67108864, 67108864),
				new IntSize(134217728, 134217728) };
	}
}
