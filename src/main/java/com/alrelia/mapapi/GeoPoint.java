package com.alrelia.mapapi;

import java.io.Serializable;

/**
 * 地理坐标点（纬度在前）。Serializable only, not Parcelable, so Intent.putExtra(String, GeoPoint)
 * has one overload to pick.
 */
public class GeoPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
