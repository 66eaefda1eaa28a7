/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker (nothing draws it, so no
 * image is kept), written from the app's calls.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
