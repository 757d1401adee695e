/*
 * Rebuilds MapPoint objects from a parcel for MapPoint.CREATOR and allocates typed MapPoint
 * arrays.
 */
package com.quadebex.map;

import android.os.Parcel;
import android.os.Parcelable;

final class MapPointCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new MapPoint(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new MapPoint[size];
	}

}
