/*
 * PoiOverlay.performTap passes the selected index and its place here.
 */
package com.alrelia.mapapi;

import com.alrelia.mapapi.search.PoiInfo;

/**
 * POI 图层点击监听器。
 */
public interface PoiTapListener {

	void onPoiTap(int index, PoiInfo poiInfo);
}
