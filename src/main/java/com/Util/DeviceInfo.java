/*
 * Derives the physical screen size from the display metrics.
 */
package com.Util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕的物理尺寸。
 */
public class DeviceInfo {

	/** 屏幕对角线的英寸数乘以 10，例如 5.5 英寸为 55。 */
	public static double getDeviceWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double width = dm.widthPixels / dm.xdpi;
		double height = dm.heightPixels / dm.ydpi;
		// Example: 1080×1920 pixels at 401 dpi gives 2.69 and 4.79 inches, a diagonal of about
		// 5.49, returned as 54.9.
		return Math.sqrt(width * width + height * height) * 10;
	}
}
