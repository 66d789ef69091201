/*
 * Writes a bitmap to a file path as a JPEG; I/O errors are printed, not passed to the caller.
 */
package com.Util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/**
 * 图片保存。
 */
public class ImageUtil {

	/** 以 JPEG 保存到 path */
	public static void saveBitmapToJPGE(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
