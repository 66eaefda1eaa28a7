/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker images, written from the
 * app's calls (fromResource).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
