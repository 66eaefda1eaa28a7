/*
 * Stand-in for xUtils 2 BitmapDisplayConfig: display options, written from the app's calls
 * (setAutoRotation only; photos are shown as decoded).
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

	/**
	 * The flag is ignored here; xUtils keeps it.
	 */
	public void setAutoRotation(boolean autoRotation) {
	}
}
