/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options a LocationClient reads,
 * written from the app's calls (scan span below 1000 ms = one fix per start; openGps adds the GPS
 * provider to the network one; mode, coordinate and address types are ignored).
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mOpenGps;
	int mScanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	/**
	 * Ignored here, while the Baidu SDK converts fixes to this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
