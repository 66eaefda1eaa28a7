/*
 * Reports the device's connection type and whether GPS is on, using the ConnectivityManager and
 * LocationManager system services.
 */
package com.talvelio.bproject.shop.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络访问工具类
 * 
 */
public class NetworkUtil {

	private static final String TAG = LogUtil.makeLogTag("BProject.shop", NetworkUtil.class);
	/**
	 * 没有网络
	 */
	public static final int NETWORN_NONE = 0;
	/**
	 * wifi网络
	 */
	public static final int NETWORN_WIFI = 1;
	/**
	 * 手机网络
	 */
	public static final int NETWORN_MOBILE = 2;

	/**
	 * 判断手机网络连接是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wifi
		try {
			// Wi-Fi is checked before mobile, so a device with both connected reports
			// NETWORN_WIFI; a CONNECTING state counts the same as CONNECTED.
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (state == NetworkInfo.State.CONNECTED) {
				return NETWORN_WIFI;
			} else if (state == NetworkInfo.State.CONNECTING) {
				return NETWORN_WIFI;
			}
		} catch (Exception e) {
			// getNetworkInfo returns null for a network type the device lacks, so getState throws.
			// The exception is printed and the next check still runs.
			e.printStackTrace();
		}

		// 手机网络
		try {
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				return NETWORN_MOBILE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when neither network is connected or connecting, so this log marks the
		// no-network result.
		LogUtil.d(TAG, "getNetworkState");
		return NETWORN_NONE;
	}
	
	/**
	 * 提示检查网络(目前只输出日志)
	 * 
	 * @param activity
	 */
	public static void promptCheckNetwork(Activity activity){
		LogUtil.d(TAG, "promptCheckNetwork");
	}
	
	/** 返回GPS是否开启 */
	public static boolean isGpsEnable(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		// Tells whether the GPS provider is switched on, not whether a location fix is available.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
