/*
 * Stand-in for the Baidu map SDK's BaiduMap (a renderer, so a plain stand-in): keeps the state it is
 * given (center and zoom, overlays) and draws nothing, written from
 * the app's calls. A click or long click on the MapView reports the map's current center to the
 * listeners, since without a renderer no screen point maps to a place.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private MapStatus mMapStatus = new MapStatus(null, 12f);
	private OnMapClickListener mOnMapClickListener;
	private OnMapLongClickListener mOnMapLongClickListener;
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus);
	}

	/**
	 * Applies the change at once, with no animation, unlike the SDK, which moves the map there
	 * over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	/**
	 * Ignores the configuration, unlike the SDK's map, which uses it to show the own position.
	 */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * Ignores the data, unlike the SDK's map, which draws the own position from it when that layer
	 * is enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mOnMapLongClickListener = listener;
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	/** The overlays added since the last clear(), oldest first. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(mOverlays);
	}

	public void clear() {
		mOverlays.clear();
	}

	void click(boolean longClick) {
		LatLng center = mMapStatus.target;
		if (center == null)
			return;
		if (longClick && mOnMapLongClickListener != null)
			mOnMapLongClickListener.onMapLongClick(center);
		else if (!longClick && mOnMapClickListener != null)
			mOnMapClickListener.onMapClick(center);
	}
}
