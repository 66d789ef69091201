package com.alrelia.mapapi;

/**
 * 屏幕像素与地理坐标之间的换算。
 */
public interface Projection {

	/** 屏幕像素 (x, y) 处的地理坐标 */
	GeoPoint fromPixels(int x, int y);
}
