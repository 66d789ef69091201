/*
 * Empties the internal and external cache folders, deleting their contents depth-first and keeping
 * the folders themselves.
 */
package cn.com.rensanex.ssl.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A folder is emptied before its own delete, since File.delete fails on a
				// non-empty folder.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
