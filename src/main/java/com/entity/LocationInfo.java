/*
 * Holds an address and a latitude/longitude.
 */
package com.entity;

import java.io.Serializable;

/**
 * 一次定位的结果：地址与经纬度。
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private double latitude;
	private double longitude;

	/**
	 * No constructor or setter is declared, so a new instance reads a null address and 0.0
	 * coordinates.
	 */
	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
