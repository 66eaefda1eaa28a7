/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point, written from
 * the app's calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private final String mAddress;

	ReverseGeoCodeResult(String address) {
		mAddress = address;
		error = address != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
	}

	public String getAddress() {
		return mAddress;
	}
}
