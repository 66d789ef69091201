package cn.com.rensanex.ssl.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap scaling for the home tiles.
 */
public class BitmapUtils {

	/**
	 * A copy of bgimage scaled to newWidth x newHeight pixels.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
	}
}
