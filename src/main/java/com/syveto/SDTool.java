/*
 * Reads the external storage root path once, at class load, and checks for a subdirectory beneath
 * it.
 */
package com.syveto;

import java.io.File;

import android.os.Environment;

/**
 * 外部存储的根目录。
 */
public class SDTool {

	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();

	/** SDPATH 下是否已有该目录 */
	public static boolean isExists(String folder) {
		return new File(SDPATH, folder).isDirectory();
	}
}
