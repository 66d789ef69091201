/*
 * Receives the map's taps, long presses and double taps as geo points.
 */
package com.alrelia.mapapi;

/**
 * 地图触摸监听器，回调参数为触点的地理坐标。
 */
public interface MapTouchListener {

	void onTap(GeoPoint p);

	void onLongPress(GeoPoint p);

	void onDoubleTap(GeoPoint p);
}
