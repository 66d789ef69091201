/*
 * Builds a my-location button: a LinearLayout holding one half-transparent image. Clicks are
 * handled by the listener the caller passes to setOnLocationListener.
 */
package com.alrelia.mapapi.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrelia.mapapi.utils.ResourseUtil;

/**
 * 显示我的位置的控件
 */
public class MyLocationControls extends BaseWidget {

	public static final int CLASS_ID = 3;// 类别id

	public MyLocationControls(Context context) {
		super(context);
		LinearLayout.LayoutParams layLout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		setLayoutParams(layLout);

		ImageView image = new ImageView(context);
		image.setBackgroundColor(0xc0ffffff); // 半透明背景色的高8位是透明度
		image.setImageDrawable(ResourseUtil.getDrawableFromAssets(getContext(), "show_my_location.png"));
		image.setLayoutParams(layLout);
		this.addView(image);
	}

	/**
	 * 设置该控件的点击事件
	 * @param listener
	 */
	public void setOnLocationListener(View.OnClickListener listener){
		// Set on the container rather than the image, and the image has no listener of its own, so
		// taps on it fall through to this one.
		this.setOnClickListener(listener);
	}
}
