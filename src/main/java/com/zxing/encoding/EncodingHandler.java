/*
 * Builds QR code bitmaps through QRcode.Create2DCode and can overlay a centred portrait on a
 * mutable copy. For example, with size 500 on a 500-pixel code the portrait is drawn 100 × 100, at
 * 200,200 to 300,300.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.WriterException;

import cn.com.rensanex.ssl.utils.QRcode;

/**
 * 生成二维码图片（zxing）：黑码白底，UTF-8。
 */
public class EncodingHandler {

	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		return QRcode.Create2DCode(str, widthAndHeight);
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
