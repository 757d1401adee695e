/*
 * Declares private static native methods that take strings and an int object handle, and loads the
 * "iks" native library when the class initializes.
 */
package com.quadebex.tools;

public class HomeLocation {

	private static native int doOpenFile(String file);
	
	private static native String doFindLocation(String phoneNumber, int obj);
	
	private static native void doRelease(int obj);
	
	private static native String doGetProvinces(int obj);
	
	private static native String doGetAreaCodesByProvince(String province, int obj);
	
	private static native String doGetProvinceByAreaCode(String areaCode, int obj);
	
	private static native String doGetAreaCodeByPhone(String phoneNum, int obj);
	
	static {
		// Iks loads the same library; System.loadLibrary treats a repeat load of an already loaded
		// library as a no-op.
		System.loadLibrary("iks");
	}
	
	private int handle = 0;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
