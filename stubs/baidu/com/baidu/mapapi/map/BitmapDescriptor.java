/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, kept as the resource id
 * it was made from, written from the app's calls.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}
}
