/*
 * Stand-in for the Baidu map SDK's GeoCodeOption: the city and address to look up, written from the
 * app's calls.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String mCity;
	String mAddress;

	public GeoCodeOption() {
	}

	public GeoCodeOption city(String city) {
		mCity = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
