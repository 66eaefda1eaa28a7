/*
 * Stand-in for xUtils 2 BitmapLoadFrom: where a displayed bitmap came from, written from the app's
 * calls (a parameter type of BitmapLoadCallBack.onLoadCompleted).
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	/**
	 * xUtils also has MEMORY_CACHE and DISK_CACHE.
	 */
	URI
}
