/*
 * Stand-in for the Baidu map SDK's OverlayOptions: the base of what BaiduMap.addOverlay takes,
 * written from the app's calls.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
