package com.alrelia.mapapi;

/**
 * 刷新监听器，当{@link MapView}需要刷新其显示内容的时候，该方法会被调用
 * 
 */
public interface MapViewRefreshListener {
	
	/** 需要刷新的时候，该方法会被调用 */
	void onRefresh();
}
