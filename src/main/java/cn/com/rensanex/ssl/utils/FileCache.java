package cn.com.rensanex.ssl.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders for pictures (camera output, scaled copies) and voice recordings: under the
 * external cache folder, where the camera app can write, or the internal one without it.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
	}

	public File getImageCacheDir() {
		return dir("images");
	}

	public File getAudioCacheDir() {
		return dir("audio");
	}

	private File dir(String name) {
		File dir = new File(cacheDir, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
