/*
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map; with no map data here
 * none is ever reported, written from the app's calls (a parameter type only).
 */
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
