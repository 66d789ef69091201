/*
 * Turns photos to landscape and scales them to the screen width, and sizes image views as
 * percentages of the screen, using display metrics read once at construction.
 */
package com.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 身份证照片的方向与显示大小。
 */
public class ImageViewSize {

	private DisplayMetrics dm;

	public ImageViewSize(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	/** 竖拍的照片转为横向，并缩到不宽于屏幕；null 原样返回。 */
	public Bitmap RotateImageSize(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (height > width) {
			matrix.postRotate(90);
			// After the 90-degree turn the old height becomes the width, so the screen-width check
			// uses the rotated width; 3000×4000 on a 1080-pixel screen scales by 0.27 to 1080×810.
			width = bitmap.getHeight();
		}
		if (width > dm.widthPixels) {
			float scale = (float) dm.widthPixels / width;
			matrix.postScale(scale, scale);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 宽为屏幕宽度的 widthPercent%，高为屏幕高度的 heightPercent%。 */
	public void setSize(int widthPercent, int heightPercent, ImageView imageView) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Multiplying before dividing keeps integer precision; 1080 × 50 / 100 gives 540.
		params.width = dm.widthPixels * widthPercent / 100;
		params.height = dm.heightPixels * heightPercent / 100;
		imageView.setLayoutParams(params);
	}
}
