package cn.com.rensanex.ssl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked on the publish screen: drr holds their paths, bmp the decoded bitmaps
 * (index-aligned with drr), max how many paths of drr are decoded so far.
 */
public class Bimp {

	/**
	 * Longest side a decoded picture keeps at most.
	 */
	private static final int MAX_SIDE = 1000;

	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/**
	 * Decodes the picture at path, halving it until both sides are at most 1000 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int i = 0;
		while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
