/*
 * Stand-in for the Baidu map SDK's GeoCoder (its place data cannot be had, so it answers only what it
 * can compute, never an invented place), written from the app's calls. Answers reach the listener on
 * the main thread, after the call returns:
 * - reverseGeoCode: the address is the point's own coordinates, "latitude,longitude" (6 decimals);
 * - geocode: an address that is such a "latitude,longitude" pair is found at that point; any other
 *   address has no result (RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(parse(option.mAddress));
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.mLocation;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point == null ? null
				: String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude));
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	/** The point an address of the form "latitude,longitude" names, else null. */
	private static LatLng parse(String address) {
		if (address == null)
			return null;
		String[] parts = address.split(",");
		if (parts.length != 2)
			return null;
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180))
				return null;
			return new LatLng(lat, lng);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
