/*
 * Stand-in for the Baidu map SDK's GeoCodeOption: the address to look up (the city is not needed to
 * read a "latitude,longitude" address, see GeoCoder), written from the app's calls.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String mAddress;

	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
