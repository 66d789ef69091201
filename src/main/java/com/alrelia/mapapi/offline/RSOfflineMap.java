package com.alrelia.mapapi.offline;

import android.content.Context;

import java.io.File;

/**
 * 离线地图。
 */
public class RSOfflineMap {

	/** The folder holding one subfolder of offline tiles per layer name. */
	public static String getDataRoot(Context context) {
		return new File(context.getFilesDir(), "offlinemap").getPath();
	}
}
