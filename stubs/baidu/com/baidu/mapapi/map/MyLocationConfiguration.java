/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own position is shown (nothing
 * draws it, so the values are not kept), written from the app's calls.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/**
	 * Has no constants, unlike the SDK's enum (NORMAL, FOLLOWING, COMPASS), so only null can be
	 * passed as a mode.
	 */
	public enum LocationMode {
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
