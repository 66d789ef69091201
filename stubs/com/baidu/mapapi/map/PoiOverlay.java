/*
 * Stand-in for the Baidu map SDK's POI overlay (the SDK is not served here), written from its
 * only caller, utils.MyPoiOverlay, which nothing uses: it holds POIs and draws nothing.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

	private final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	protected boolean onTap(int index) {
		return false;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
