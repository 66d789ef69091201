package com.alrelia.mapapi.utils;

import com.alrelia.mapapi.GeoPoint;

/**
 * 距离计算。
 */
public class DistanceUtil {

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000;

	/** 0 级每像素的度数 */
	private static final double MIM_RATIOS = 0.3519572078484874;

	/**
	 * Great-circle distance in whole metres (haversine).
	 */
	public static int getDistance(GeoPoint p1, GeoPoint p2) {
		double lat1 = Math.toRadians(p1.getLatitude());
		double lat2 = Math.toRadians(p2.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(p2.getLongitude() - p1.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}

	/**
	 * Distance on screen, in pixels at the given zoom level, between two points.
	 */
	public static double getPixelDistance(GeoPoint p1, GeoPoint p2, int zoom) {
		double dLat = p1.getLatitude() - p2.getLatitude();
		double dLon = p1.getLongitude() - p2.getLongitude();
		return Math.hypot(dLat, dLon) / (MIM_RATIOS / (1 << zoom));
	}
}
