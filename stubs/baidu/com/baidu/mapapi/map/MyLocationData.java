/*
 * Stand-in for the Baidu map SDK's MyLocationData: the own position shown on the map, written from
 * the app's calls (MyLocationData.Builder; nothing draws it, so the values are not kept).
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	private MyLocationData() {
	}

	public static class Builder {
		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
