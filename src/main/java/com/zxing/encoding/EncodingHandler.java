package com.zxing.encoding;

import java.util.Hashtable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片（zxing）：黑码白底，UTF-8。
 */
public class EncodingHandler {

	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight,
				widthAndHeight, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 在二维码中央放上 portrait（占边长的五分之一）；portrait 为 null 时原样返回。 */
	public static Bitmap createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait, int size) {
		if (portrait == null) {
			return qr;
		}
		Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
		int side = size / 5;
		int left = (result.getWidth() - side) / 2;
		int top = (result.getHeight() - side) / 2;
		new Canvas(result).drawBitmap(portrait, null, new Rect(left, top, left + side, top + side), null);
		return result;
	}
}
