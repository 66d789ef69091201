package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Picture helpers of the photo screens: scaled copies of a camera or gallery picture, decoding
 * within a size, and the JPEG / Base64 forms the web service and the chat send.
 */
public class ImageBig {

	/**
	 * Longest side of a picture decoded by getimage and sent by compressImageToBase64.
	 */
	private static final int MAX_SIDE = 800;
	/**
	 * Longest side of a picture decoded by lessenUriImage (chat pictures).
	 */
	private static final int LESSEN_SIDE = 400;
	private static final int JPEG_QUALITY = 90;

	/**
	 * Writes a copy of the picture at path, scaled to fit within w x h, as a new JPEG in the
	 * image cache folder. Returns the copy's path, or null when the picture cannot be read or
	 * written.
	 */
	public static String scalePicture(Context context, String path, int w, int h) {
		Bitmap bitmap = decode(path, w, h);
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			File file = File.createTempFile("scale_", ".jpg",
					new FileCache(context).getImageCacheDir());
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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
	 * The picture at srcPath, decoded with its longest side at most 800 pixels (sub-sampled), or
	 * null when it cannot be decoded.
	 */
	public static Bitmap getimage(String srcPath) {
		return decode(srcPath, MAX_SIDE, MAX_SIDE);
	}

	/**
	 * The picture at path, decoded with its longest side at most 400 pixels (sub-sampled), or
	 * null when it cannot be decoded.
	 */
	public static Bitmap lessenUriImage(String path) {
		return decode(path, LESSEN_SIDE, LESSEN_SIDE);
	}

	/**
	 * The bitmap as JPEG bytes.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
		return baos.toByteArray();
	}

	/**
	 * Decodes a Base64 picture (as the chat sends it); null when it is not one.
	 */
	public static Bitmap stringtoBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The pictures at paths, each as a JPEG of at most 800 pixels in Base64 without line breaks,
	 * joined by "#" (the form BM_Add's Stream takes). Pictures that cannot be decoded are left
	 * out.
	 */
	public static String compressImageToBase64(Context context, List<String> paths) {
		StringBuilder sb = new StringBuilder();
		for (String path : paths) {
			Bitmap bitmap = getimage(path);
			if (bitmap == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('#');
			}
			sb.append(Base64.encodeToString(Bitmap2Bytes(bitmap), Base64.NO_WRAP));
		}
		return sb.toString();
	}

	/**
	 * Decodes path with the largest power-of-two sub-sampling that keeps both sides at least
	 * maxW x maxH, then scales it down to fit within maxW x maxH (the whole picture when it is
	 * smaller).
	 */
	private static Bitmap decode(String path, int maxW, int maxH) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxW
				&& options.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
}
