package com.alrelia.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alrelia.mapapi.search.PoiInfo;

import java.util.List;

/**
 * POI 图层: one lettered marker per place (a, b, c… as in the result list); the tapped one is
 * drawn larger and reported to the PoiTapListener.
 */
public class PoiOverlay {

	private static final int COLOR_MARKER = 0xFFE04040;
	private static final int COLOR_FOCUSED = 0xFFFF8C00;

	private final MapView mapView;
	private final List<PoiInfo> pois;
	private final int poiType;
	private int focused = -1;
	private PoiTapListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PoiOverlay(MapView mapView, List<PoiInfo> pois) {
		this(mapView, pois, 0);
	}

	/** poiType, when not 0, draws the markers in a colour of their own. */
	public PoiOverlay(MapView mapView, List<PoiInfo> pois, int poiType) {
		this.mapView = mapView;
		this.pois = pois;
		this.poiType = poiType;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setPoiTapListenner(PoiTapListener listener) {
		this.listener = listener;
	}

	/** Selects the place at index and tells the listener; an index out of range does nothing. */
	public void performTap(int index) {
		if (index < 0 || index >= pois.size()) {
			return;
		}
		focused = index;
		if (listener != null) {
			listener.onPoiTap(index, pois.get(index));
		}
		mapView.refresh();
	}

	/** Centres the map on the place at index. */
	public void animateTo(int index) {
		if (index >= 0 && index < pois.size()) {
			mapView.getController().setCenter(pointOf(pois.get(index)));
		}
	}

	/** The index of the marker under the screen pixel (x, y), or -1. */
	int hitTest(WtmsProjection prj, int x, int y) {
		float reach = radius() * 2;
		for (int i = pois.size() - 1; i >= 0; i--) {
			android.graphics.Point p = prj.toPixels(pointOf(pois.get(i)));
			if (Math.hypot(p.x - x, p.y - y) <= reach) {
				return i;
			}
		}
		return -1;
	}

	void draw(Canvas canvas, WtmsProjection prj) {
		float r = radius();
		paint.setTextSize(r * 1.2f);
		for (int i = 0; i < pois.size(); i++) {
			android.graphics.Point p = prj.toPixels(pointOf(pois.get(i)));
			float size = i == focused ? r * 1.4f : r;
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(p.x, p.y, size + 2, paint);
			paint.setColor(i == focused ? COLOR_FOCUSED : poiType != 0 ? 0xFF3070E0 : COLOR_MARKER);
			canvas.drawCircle(p.x, p.y, size, paint);
			if (i < 26) {
				paint.setColor(0xFFFFFFFF);
				canvas.drawText(String.valueOf((char) ('a' + i)), p.x, p.y + r * 0.4f, paint);
			}
		}
	}

	private float radius() {
		return 10 * mapView.getResources().getDisplayMetrics().density;
	}

	private static GeoPoint pointOf(PoiInfo poi) {
		return new GeoPoint(Double.valueOf(poi.lat), Double.valueOf(poi.lon));
	}
}
