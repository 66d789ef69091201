package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the community screens; the decoding and the JPEG bytes are ImageBig's.
 */
public class ImageUtils {

	/**
	 * Splits a comma list of picture paths (CommunityInfo.ImgURL).
	 */
	public static String[] convertStrToArray(String str) {
		return str.split(",");
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		return ImageBig.Bitmap2Bytes(bm);
	}

	public static Bitmap getimage(String srcPath) {
		return ImageBig.getimage(srcPath);
	}

	/**
	 * The picture saved under key by saveImage, or null when there is none.
	 */
	public static Bitmap getBitmap(Context context, String key) {
		File file = imageFile(context, key);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Keeps the picture under key in the app's own files (not the cache, which the settings
	 * screen clears).
	 */
	public static void saveImage(Context context, String key, Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(imageFile(context, key));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	private static File imageFile(Context context, String key) {
		return new File(context.getFilesDir(), key + ".jpg");
	}
}
