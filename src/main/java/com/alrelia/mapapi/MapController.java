package com.alrelia.mapapi;

/**
 * 地图控制器：设置地图中心和级别。
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on p; a null point (no location yet) leaves the map where it is. */
	public void setCenter(GeoPoint p) {
		if (p != null) {
			mapView.setCenter(p);
		}
	}

	/** Sets the zoom level, kept within MapView.MIN_ZOOM..MAX_ZOOM. */
	public void setZoom(int zoom) {
		mapView.setZoomLevel(Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom)));
	}
}
