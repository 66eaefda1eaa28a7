/*
 * Stand-in for the Baidu map SDK's MapView (a renderer, so a plain stand-in): a plain View, inflatable
 * from a layout, that holds a BaiduMap keeping the state it is given, written from the app's calls.
 * A click (or long click) on it reports the map's current center to the map's listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setLongClickable(true);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean performClick() {
		super.performClick();
		mMap.click(false);
		return true;
	}

	@Override
	public boolean performLongClick() {
		super.performLongClick();
		mMap.click(true);
		return true;
	}
}
