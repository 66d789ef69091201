/*
 * Creates the app's media folder on external storage when storage is mounted.
 */
package com.Util;

import java.io.File;

import android.os.Environment;

/**
 * 外部存储上的应用目录。
 */
public class SDCardUtil {

	/**
	 * Computed once when the class loads, from the external storage path at that moment.
	 */
	private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/rensanex/";
	/** 拍摄的照片 */
	public static final String MEDIA_PATH = ROOT_PATH + "media/";

	/** 建立应用目录 */
	public static void sdCardInit() {
		if (ExistSDCard()) {
			creatFile(MEDIA_PATH);
		}
	}

	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 建立目录（含上级目录） */
	public static void creatFile(String dir) {
		File file = new File(dir);
		// mkdirs also creates any missing parent folders.
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
