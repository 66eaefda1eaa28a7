/*
 * Stand-in for xUtils 2 BitmapDisplayConfig: display options, written from the app's calls
 * (setAutoRotation only; the value is kept, photos are shown as decoded).
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

	private boolean mAutoRotation;

	public BitmapDisplayConfig() {
	}

	public void setAutoRotation(boolean autoRotation) {
		mAutoRotation = autoRotation;
	}
}
