/*
 * Stand-in for the Baidu location SDK's BDLocationListener: receives the fixes of a LocationClient
 * on the main thread, written from the app's calls.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
