/*
 * Stand-in for the Baidu map SDK's marker overlay (the SDK is not served here), written from its
 * only caller, utils.MyOverlay, which nothing uses: it holds items and draws nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> {

	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	public T getItem(int index) {
		return items.get(index);
	}
}
