/*
 * Stand-in for Tencent Bugly's CrashReport (a crash reporting service, so a plain stand-in: nothing
 * is reported), written from the app's calls.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	private CrashReport() {
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
