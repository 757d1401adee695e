/*
 * Parcelable coordinate pair that the map views treat as degrees times one million, written to and
 * read from a parcel as two ints, latitude first.
 */
package com.quadebex.map;

import android.os.Parcel;
import android.os.Parcelable;

public final class MapPoint implements Parcelable {
	
	public int latE6;
	public int lngE6;
	
	public static final Parcelable.Creator CREATOR = new MapPointCreator();
	
	MapPoint(Parcel in, byte unused) {
		this(in);
	}
	
	/**
	 * Must read in the same order writeToParcel writes: latitude, then longitude.
	 */
	private MapPoint(Parcel in) {
		latE6 = in.readInt();
		lngE6 = in.readInt();
	}
	
	public MapPoint() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(latE6);
		dest.writeInt(lngE6);
	}

}
