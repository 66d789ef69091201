/*
 * Stand-in for the Baidu map SDK's POI record (the SDK is not served here), written from its only
 * caller, utils.MyPoiOverlay.
 */
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
	public String address;
	public String phoneNum;
}
