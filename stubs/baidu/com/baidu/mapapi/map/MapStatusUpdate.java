/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's center and/or zoom,
 * written from the app's calls (made by MapStatusUpdateFactory, applied by BaiduMap).
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	private final MapStatus mChange;

	MapStatusUpdate(MapStatus change) {
		mChange = change;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(mChange.target != null ? mChange.target : current.target,
				Float.isNaN(mChange.zoom) ? current.zoom : mChange.zoom);
	}
}
