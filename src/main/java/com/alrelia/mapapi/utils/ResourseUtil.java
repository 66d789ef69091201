package com.alrelia.mapapi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源工具。
 */
public class ResourseUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A drawable from an image in assets, with its bounds set to its size (setCompoundDrawables
	 * draws nothing without bounds); null when the file can't be read.
	 */
	public static Drawable getDrawableFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				Drawable drawable = Drawable.createFromResourceStream(context.getResources(), null, in,
						fileName);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtils.d("asset " + fileName + ": " + e);
			return null;
		}
	}
}
