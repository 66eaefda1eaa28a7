/*
 * Stand-in for the Baidu map SDK's SDKInitializer (a renderer, so a plain stand-in): there is no
 * engine to start, written from the app's calls.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	/**
	 * Ignores the context, unlike the SDK, whose version must run before any MapView is inflated.
	 */
	public static void initialize(Context context) {
	}
}
