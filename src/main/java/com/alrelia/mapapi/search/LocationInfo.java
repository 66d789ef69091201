/*
 * reverseGeocode fills detail: nearest place's province, city, district, address, unspaced.
 */
package com.alrelia.mapapi.search;

/**
 * 逆地理编码结果：一个点的地址。
 */
public class LocationInfo {

	public String detail;
}
