/*
 * Looks up the system SensorManager when constructed and keeps a slot for a listener. Its start
 * and stop overrides perform no work.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

final class SensorTracker extends MapHostComponent{
	private SensorListener listener = null;
	private android.hardware.SensorManager sensorManager;
	
	public SensorTracker(MapHost mapHost, Context context) {
		super(mapHost, context);
	    this.sensorManager = (android.hardware.SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	@Override
	public final void start()  {
	}
	
	@Override
	public final void stop()   {
	}
}
