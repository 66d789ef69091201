/*
 * A mutable latitude/longitude pair, with x holding the latitude and y the longitude.
 */
package com.alrelia.mapapi.utils;

/**
 * 地理坐标点：x 为纬度，y 为经度。
 */
public class Point {
	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
