package com.alrelia.mapapi;

/**
 * 服务源管理类，管理两类服务：WTMS（Web Tiled MapService），MapZoo
 * 
 */
public class MapSourceManager {
	/**
	 * Shared by every call. The setPrimaryMapSource overload that takes a service type changes it
	 * for all later base, primary and overlay sources.
	 */
	private static int service_type=MapType.SERVICE_TYPE_WTMS;
	/**
	 * 指定MapType，按当前服务类型获取对应的服务源
	 * 
	 * @param mapType
	 *            地图类型
	 * @return
	 */
	private static MapSourceInfo getMapSource(int mapType) {
		MapSourceInfo mapSource = null;
		// SERVICE_TYPE_WMS and unknown values fall back to WTMS.
		switch (service_type) {
		case MapType.SERVICE_TYPE_WTMS:
			mapSource = new WtmsSourceInfo(mapType);
			break;
		case MapType.SERVICE_TYPE_TMS:
			mapSource = new MapZkSourceInfo(mapType);
			break;
		default:
			mapSource = new WtmsSourceInfo(mapType);
			break;
		}
		return mapSource;
	}
	
	
	private static MapSourceInfo getMapSource(int mapType,String host) {
		MapSourceInfo mapSource = null;
		switch (service_type) {
		case MapType.SERVICE_TYPE_WTMS:
			mapSource = new WtmsSourceInfo(mapType,host);
			break;
		case MapType.SERVICE_TYPE_TMS:
			// The host is not passed here; TMS sources build their URLs from SERVER_HOST.
			mapSource = new MapZkSourceInfo(mapType);
			break;
		default:
			mapSource = new WtmsSourceInfo(mapType,host);
			break;
		}
		return mapSource;
	}

	/**
	 * 设置底图，可设置为{@link MapType#MAPTPYE_NONE}
	 * @param mapView {@link MapView}
	 * @param mapType 参考{@link MapType}
	 */
	public static void setBaseMapSource(MapView mapView, int mapType) {
		mapView.setBaseMapSource(getMapSource(mapType));
	}

	/**
	 * 设置图层，可设置为{@link MapType#MAPTPYE_NONE}并退出。
	 * @param mapView {@link MapView}
	 * @param mapType 参考{@link MapType}
	 */
	public static void setPrimaryMapSource(MapView mapView, int mapType) {
		// A negative type such as MAPTPYE_NONE returns without changing the current primary
		// source.
		if(mapType<0) return;
		mapView.setPrimaryMapSource(getMapSource(mapType));
	}
	
	public static void setPrimaryMapSource(MapView mapView, int mapType,String host) {
		if(mapType<0) return;
		mapView.setPrimaryMapSource(getMapSource(mapType,host));
	}

	/**
	 * 设置指定图层可见
	 * @param mapView {@link MapView}
	 * @param mapType 指定图层
	 * @param visible 是否可见
	 */
	public static void setVisible(MapView mapView, int mapType, boolean visible) {
		mapView.setVisible(mapType, visible);
	}

	/**
	 * 所有的图层都可见
	 * @param mapView {@link MapView}
	 */
	public static void setAllVisible(MapView mapView) {
		mapView.setAllVisible();
	}

	/**
	 * 除了指定图层，其他图层都不可见
	 * @param mapView {@link MapView}
	 * @param mapType 指定图层
	 */
	public static void setAllHiddenExcept(MapView mapView, int mapType) {
		mapView.setAllHiddenExcept(mapType);
	}

	/**
	 * 设置指定图层的透明度
	 * @param mapView {@link MapView}
	 * @param mapType 指定图层
	 * @param alpha 透明度
	 */
	public static void setAlpha(MapView mapView, int mapType, int alpha) {
		mapView.setAlpha(mapType, alpha);
	}

	/**
	 * 设置叠加图层，设置为{@link MapType#MAPTPYE_NONE}时清除叠加图层。
	 * 
	 * @param mapView {@link MapView}
	 * @param mapType 参考{@link MapType}
	 * 
	 */
	public static void setSecondMapSource(MapView mapView, int mapType,String host) {
		// Unlike the primary layer, a negative type clears the overlay.
		if(mapType<0){
			mapView.setOverMapSource(null);
			return;
		}
		mapView.setOverMapSource(getMapSource(mapType,host));
	}
	
	/**
	 * 设置图层并指定服务类型，默认使用{@link MapType#SERVICE_TYPE_WTMS}服务
	 * @param mapView  {@link MapView}
	 * @param mapType 参考{@link MapType}
	 * @param serviceType 参见{@link MapType#SERVICE_TYPE_TMS},{@link MapType#SERVICE_TYPE_WTMS}
	 */
	public static void setPrimaryMapSource(MapView mapView, int mapType,int serviceType) {
		// Set before building the source because getMapSource reads it.
		service_type=serviceType;
		setPrimaryMapSource(mapView,mapType);
	}
	
	public static void setSecondMapSource(MapView mapView, int mapType) {
		if(mapType<0){
			mapView.setOverMapSource(null);
		}else{
			mapView.setOverMapSource(getMapSource(mapType));
		}
	}
	/**
	 * 设置服务器地址。
	 * @param host 形如"http://203.0.113.10:8080/"
	 */
	public static void setServerHost(String host) {
		// Null, or a host without a trailing slash, is ignored silently. The slash is needed
		// because path segments are appended directly. Only sources built afterwards use the new
		// host.
		if (host != null && host.endsWith("/")) {
			MapLayerConstant.SERVER_HOST = host;
		}
	}
}
