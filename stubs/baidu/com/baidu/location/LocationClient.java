/*
 * Stand-in for the Baidu location SDK's LocationClient (a device, so a plain stand-in): gets the
 * position from Android's LocationManager (under Robolectric, ShadowLocationManager sets it) and
 * calls the registered listeners on the main thread, written from the app's calls.
 * start(): the newest last known fix of the providers ("network", and "gps" with setOpenGps(true)) is
 * delivered at once if there is one; with a scan span of 1000 ms or more every later fix follows
 * until stop(); with a smaller span only one fix is delivered per start (the last known one, else
 * the next one). stop() may be called from any thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final LocationManager mLocationManager;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private volatile boolean mStarted;
	private boolean mSingle;

	private final LocationListener mSystemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Fixes come from Android's LocationManager providers here, in the device's coordinates. The
	 * Baidu SDK positions through its own service and converts each fix to the option's coordinate
	 * type.
	 */
	public void start() {
		if (mStarted || mLocationManager == null)
			return;
		mStarted = true;
		mSingle = mOption.mScanSpan < 1000;
		List<String> providers = new ArrayList<String>();
		if (mOption.mOpenGps)
			providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);

		Location last = null;
		for (String provider : providers) {
			try {
				Location l = mLocationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (RuntimeException e) {
				// no such provider, or no permission: nothing known from it
			}
		}
		if (last != null) {
			final Location first = last;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(first);
				}
			});
			if (mSingle)
				return;
		}
		for (String provider : providers) {
			try {
				mLocationManager.requestLocationUpdates(provider, Math.max(mOption.mScanSpan, 0), 0f, mSystemListener,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider, or no permission: no fixes from it
			}
		}
	}

	public void stop() {
		mStarted = false;
		mMainHandler.removeCallbacksAndMessages(null);
		if (mLocationManager != null)
			mLocationManager.removeUpdates(mSystemListener);
	}

	private void deliver(Location location) {
		if (!mStarted)
			return;
		if (mSingle)
			stop();
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : mListeners)
			listener.onReceiveLocation(bdLocation);
	}
}
