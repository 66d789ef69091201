/*
 * Sends debug messages from the map library to Logcat under one fixed tag.
 */
package com.alrelia.mapapi.utils;

import android.util.Log;

/**
 * 地图库日志。
 */
public class LogUtils {

	private static final String TAG = "mapapi";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
