/*
 * Filters android.util.Log output by level. Each method forwards to Log and returns its result
 * when that level's flag is on, and returns 0 otherwise.
 */
package com.talvelio.bproject.shop.util;

import android.util.Log;

import com.talvelio.bproject.shop.app.AppApplicationApi;

/**
 * Java日志输出类,方便调试
 * 
 * 
 */
public class LogUtil {
	// 是否输出D(Debug)类型日志
	private static boolean D = AppApplicationApi.isTestMode();
	// 是否输出E(Error)类型日志
	private static boolean E = true;
	// 是否输出I(Information)类型日志
	private static boolean I = true;
	// 是否输出V(Verbose)类型日志
	private static boolean V = true;
	// 是否输出W(Warning)类型日志
	private static boolean W = true;

	/**
	 * An empty project name becomes "none"; for example, ("BProject.shop", DownloadUtil.class)
	 * gives "BProject.shop_DownloadUtil".
	 */
	public static String makeLogTag(String projectName, Class<?> cls) {
		projectName = StringUtil.isEmpty(projectName) ? "none" : projectName;
		return projectName + "_" + cls.getSimpleName();
	}

	public static int d(String tag, String message) {
		if (D)
			return Log.d(tag, message);
		else
			return 0;
	}

	public static int e(String tag, String message) {
		if (E)
			return Log.e(tag, message);
		else
			return 0;
	}

	public static int i(String tag, String message) {
		if (I)
			return Log.i(tag, message);
		else
			return 0;
	}

	public static int v(String tag, String message) {
		if (V)
			return Log.v(tag, message);
		else
			return 0;
	}

	public static int w(String tag, String message) {
		if (W)
			return Log.w(tag, message);
		else
			return 0;
	}
	
	/**
	 * 开启debug模式
	 */
	public static void openDebugMode(){
		// D starts from the test-mode setting and can be switched on at run time, but nothing in
		// this class turns it off again.
		D = true;
	}
	
	/**
	 * 判断是否是测试模式
	 */
	public static boolean isDebug(){
		return D;
	}
}
