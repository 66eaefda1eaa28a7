/*
 * Static helpers that read app and device details from the package manager, system services and
 * network interfaces. Each one catches failure and returns "" or false instead of throwing, so
 * callers can pass the values on directly. getKey builds on getIMEI; the other helpers are
 * independent of each other.
 */
package com.talvelio.bproject.shop.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * 应用和设备信息。取不到的值(没有权限、没有SIM卡等)返回 ""
 * 
 */
public class AppUtil {

	private static final String TAG = LogUtil.makeLogTag("BProject.shop", AppUtil.class);

	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// versionName can be null, and it is mapped to "" like every other missing value.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Both a null service and a thrown exception end in "".
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			// SecurityException without READ_PHONE_STATE, or no telephony at all
			LogUtil.d(TAG, "getIMEI: " + e);
			return "";
		}
	}

	public static String getSimNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String sim = tm == null ? null : tm.getSimSerialNumber();
			return sim == null ? "" : sim;
		} catch (Exception e) {
			LogUtil.d(TAG, "getSimNumber: " + e);
			return "";
		}
	}

	/**
	 * 本机第一个非回环的 IPv4 地址
	 */
	public static String getIp(Context context) {
		try {
			// Walks the interfaces in the order they are listed and returns the first non-loopback
			// IPv4 address. IPv6 addresses are skipped, so a device with only IPv6 gets "".
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when the device has no interfaces.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "getIp: " + e);
		}
		return "";
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Any null along the service, connection-info and address chain yields "".
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			LogUtil.d(TAG, "getMacAddress: " + e);
			return "";
		}
	}

	/**
	 * 手机的唯一标识：优先 IMEI，取不到时用 ANDROID_ID
	 */
	public static String getKey(Context context) {
		String key = getIMEI(context);
		// getIMEI never returns null, so checking the length is enough; ANDROID_ID is tried only
		// when the IMEI is empty.
		if (key.length() == 0) {
			try {
				key = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				LogUtil.d(TAG, "getKey: " + e);
			}
		}
		// The settings lookup can return null, hence this final check.
		return key == null ? "" : key;
	}

	/**
	 * 本应用的进程是否在前台
	 */
	public static boolean isForeApp(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am
				.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Processes are matched by process name equal to the package name. The first match
			// decides: if it is not foreground, the method returns false at once.
			if (packageName.equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 指定类名的服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am == null ? null : am
				.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo service : services) {
			// Compared with the fully qualified class name, so className must be given in that
			// form.
			if (service.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
