/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix, made from the android.location.Location
 * that Android's LocationManager reports, written from the app's calls. Coordinates are passed on as
 * the device gives them; the address fields are null, as no address can be computed here.
 * getLocType(): 61 for a GPS fix, 161 for any other provider.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final int mLocType;

	BDLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		mRadius = location.getAccuracy();
		mLocType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	/**
	 * Only 61 or 161 come from this stub, while the Baidu SDK also reports failure and other
	 * result codes here.
	 */
	public int getLocType() {
		return mLocType;
	}

	public String getAddrStr() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
