/*
 * Common base for the map controls, built on LinearLayout. It carries a class id, a stored x/y
 * position, a visibility flag and a display layer; the setters here only record these values.
 */
package com.alrelia.mapapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 各种控件的基类
 */
public class BaseWidget extends LinearLayout {

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int classID;// 不同控件id
	public int left = 0; // x
	public int top = 0; // y

	public void setTopLeft(int x, int y) {
		left = x;
		top = y;
	}

	/**
	 * Separate from the View's own visibility, because setVisible only stores this flag.
	 */
	public boolean visible = true;

	public void setVisible(boolean isShow) {
		visible = isShow;
	}

	private int zIndex = 0;// 显示层级

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return this.zIndex;
	}

}
