/*
 * Map item overlay on the map SDK's ItemizedOverlay: tapping an item logs its index and consumes
 * the tap, while a tap on open map goes to the base class and is reported as unhandled.
 */
package cn.com.rensanex.ssl.utils;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	public MyOverlay(Drawable makerDrawable, MapView mapView) {
		super(makerDrawable, mapView);
	}

	@Override
	protected boolean onTap(int index) {
		System.out.println("item onTap: " + index);
		 getItem(index);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		return false;
	}
}
