package com.alrelia.mapapi.search;

import java.io.Serializable;

/**
 * 一个兴趣点。lat and lon are decimal degrees as text; poiType is the kind code as four hex
 * digits (see PoiClass).
 */
public class PoiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String addr;
	public String province;
	public String city;
	public String district;
	public String lat;
	public String lon;
	public String poiType;
}
