package com.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bike records' pull-to-refresh month list: XListView with the listener type its screen names.
 */
public class BikeRecordXListView extends XListView {

	public interface BikeIXListViewListener extends IXListViewListener {
	}

	public BikeRecordXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
