package cn.com.rensanex.ssl.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.rensanex.ssl.ZFApplication;

/**
 * The publish screen's folder of decoded pictures: saveBitmap writes one, deleteDir empties the
 * folder when the screen is left.
 */
public class FileUtils {

	private static File getDir() {
		File dir = new File(new FileCache(ZFApplication.getInstance()).getImageCacheDir(),
				"publish");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Writes bm as picName.jpg into the folder.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(getDir(), picName + ".jpg"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes every file of the folder.
	 */
	public static void deleteDir() {
		File[] files = getDir().listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
