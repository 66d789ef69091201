package com.alrelia.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.alrelia.mapapi.utils.ResourseUtil;
import com.alrelia.mapapi.widget.BaseWidget;
import com.alrelia.mapapi.widget.MyLocationControls;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图. Its children, bottom to top: the tile layers (base, primary, over), the overlays
 * (POI markers and my location), then the widgets, each placed at its left/top. Drag moves the
 * map, double tap zooms in; taps, long presses and double taps are reported to the
 * MapTouchListener with their geo point, except taps on a POI marker, which select it.
 *
 * Unless the app sets them first, the base layer is MAPTYPE_MV_SW_CHINA and the primary layer
 * MAPTYPE_SONG_SHAN_HU_A3, made when the map is attached, so they take the server host the app set
 * while creating its screen.
 */
public class MapView extends ViewGroup implements MapViewRefreshListener {

	public static final int MIN_ZOOM = 3;
	public static final int MAX_ZOOM = 19;

	private static final int BACKGROUND_COLOR = 0xFFF7F5F2;
	/** a missing tile: a plain tile with a faint grid line at its top and left */
	private static final int PLACEHOLDER_COLOR = 0xFFEAE6DF;

	private GeoPoint center = new GeoPoint(22.92218, 113.88555);
	private int zoomLevel = 15;
	private final double tileZoom = 1.0;

	private final WtmsProjection prj = new WtmsProjection(this);
	private final MapController controller = new MapController(this);
	private final WebImageCache cache = new WebImageCache(this);
	private final Bitmap placeHolder;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private WtmsMapLayer baseLayer, primaryLayer, overLayer;
	private boolean baseSet = false, primarySet = false;
	private final OverlayView overlayView;
	private final List<PoiOverlay> overlays = new ArrayList<PoiOverlay>();
	private MyLocationOverlay myLocationOverlay;
	private MyLocationControls locationControls;
	private ZoomControls zoomControls;
	private MapTouchListener touchListener;
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(BACKGROUND_COLOR);
		placeHolder = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		placeHolder.eraseColor(PLACEHOLDER_COLOR);
		Paint grid = new Paint();
		grid.setColor(0xFFD6D1C8);
		new Canvas(placeHolder).drawLine(0, 0, 256, 0, grid);
		new Canvas(placeHolder).drawLine(0, 0, 0, 256, grid);
		overlayView = new OverlayView(context);
		addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestures = new GestureDetector(context, new Gestures());
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** Degrees per screen pixel at the current zoom. */
	public double getRatio() {
		return WtmsProjection.MIM_RATIOS / (1 << zoomLevel) / tileZoom;
	}

	/** Scale of a tile on screen: it is drawn (int) (256 * tileZoom) pixels wide. */
	public double getTileZoom() {
		return tileZoom;
	}

	public WebImageCache getCache() {
		return cache;
	}

	void setCenter(GeoPoint p) {
		center = p;
		refresh();
	}

	void setZoomLevel(int zoom) {
		zoomLevel = zoom;
		refresh();
	}

	/** Redraws the layers, overlays and widgets. */
	public void refresh() {
		invalidate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	/** A tile arrived (on a loader thread): redraw on the main thread. */
	@Override
	public void onRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** Shows the location overlay, with a button that centres the map on it. */
	public void setMyLocationOverlay(MyLocationOverlay overlay) {
		myLocationOverlay = overlay;
		if (locationControls == null) {
			locationControls = new MyLocationControls(getContext());
			locationControls.setOnLocationListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setCenter(getMyLocation());
				}
			});
			addView(locationControls);
		}
		refresh();
	}

	/** My location, or null before the first fix or without a location overlay. */
	public GeoPoint getMyLocation() {
		return myLocationOverlay == null ? null : myLocationOverlay.getMyLocation();
	}

	public void addWidget(BaseWidget widget) {
		addView(widget);
	}

	public void displayZoomControls(boolean show) {
		if (show && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoomLevel + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoomLevel - 1);
				}
			});
			addView(zoomControls);
		}
		if (zoomControls != null) {
			zoomControls.setVisibility(show ? VISIBLE : GONE);
		}
	}

	public void addOverlay(PoiOverlay overlay) {
		overlays.add(overlay);
		overlayView.invalidate();
	}

	/** Removes every overlay: the POI overlays and the location overlay. */
	public void clearOverlays() {
		overlays.clear();
		myLocationOverlay = null;
		overlayView.invalidate();
	}

	public void setMapTouchListenner(MapTouchListener listener) {
		touchListener = listener;
	}

	// ---- tile layers, set through MapSourceManager ----

	void setBaseMapSource(MapSourceInfo info) {
		baseSet = true;
		baseLayer = replaceLayer(baseLayer, info, 0);
		linkLayers();
	}

	void setPrimaryMapSource(MapSourceInfo info) {
		primarySet = true;
		primaryLayer = replaceLayer(primaryLayer, info, baseLayer == null ? 0 : 1);
		linkLayers();
	}

	/** null clears the over layer. */
	void setOverMapSource(MapSourceInfo info) {
		overLayer = replaceLayer(overLayer, info, (baseLayer == null ? 0 : 1)
				+ (primaryLayer == null ? 0 : 1));
	}

	void setVisible(int mapType, boolean visible) {
		for (WtmsMapLayer layer : layers()) {
			if (layer.getMapType() == mapType) {
				layer.setVisible(visible);
			}
		}
	}

	void setAllVisible() {
		for (WtmsMapLayer layer : layers()) {
			layer.setVisible(true);
		}
	}

	void setAllHiddenExcept(int mapType) {
		for (WtmsMapLayer layer : layers()) {
			layer.setVisible(layer.getMapType() == mapType);
		}
	}

	void setAlpha(int mapType, int alpha) {
		for (WtmsMapLayer layer : layers()) {
			if (layer.getMapType() == mapType) {
				layer.setLayerAlpha(alpha);
			}
		}
	}

	private WtmsMapLayer replaceLayer(WtmsMapLayer old, MapSourceInfo info, int index) {
		if (old != null) {
			removeView(old);
		}
		if (info == null) {
			return null;
		}
		WtmsMapLayer layer = new WtmsMapLayer(this, info, placeHolder);
		addView(layer, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return layer;
	}

	/** The base layer skips what the primary layer covers. */
	private void linkLayers() {
		if (baseLayer != null && primaryLayer != null) {
			baseLayer.setOverLayer(primaryLayer);
		}
	}

	private List<WtmsMapLayer> layers() {
		List<WtmsMapLayer> list = new ArrayList<WtmsMapLayer>();
		for (WtmsMapLayer layer : new WtmsMapLayer[] { baseLayer, primaryLayer, overLayer }) {
			if (layer != null) {
				list.add(layer);
			}
		}
		return list;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!baseSet) {
			MapSourceManager.setBaseMapSource(this, MapType.MAPTYPE_MV_SW_CHINA);
		}
		if (!primarySet) {
			MapSourceManager.setPrimaryMapSource(this, MapType.MAPTYPE_SONG_SHAN_HU_A3);
		}
	}

	// ---- layout and touch ----

	private boolean fillsMap(View child) {
		return child instanceof WtmsMapLayer || child == overlayView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(w, h);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (fillsMap(child)) {
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		int margin = ResourseUtil.dip2px(getContext(), 10);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (fillsMap(child)) {
				child.layout(0, 0, w, h);
			} else if (child == zoomControls) {
				child.layout(w - margin - cw, h - margin - ch, w - margin, h - margin);
			} else if (child == locationControls) {
				child.layout(margin, h - margin - ch, margin + cw, h - margin);
			} else if (child instanceof BaseWidget) {
				BaseWidget widget = (BaseWidget) child;
				child.layout(widget.left, widget.top, widget.left + cw, widget.top + ch);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}

	private WtmsProjection projection() {
		prj.set(getRatio(), getTileZoom());
		return prj;
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			WtmsProjection p = projection();
			for (int i = overlays.size() - 1; i >= 0; i--) {
				int index = overlays.get(i).hitTest(p, (int) e.getX(), (int) e.getY());
				if (index >= 0) {
					overlays.get(i).performTap(index);
					return true;
				}
			}
			if (touchListener != null) {
				touchListener.onTap(p.fromPixels((int) e.getX(), (int) e.getY()));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (touchListener != null) {
				touchListener.onLongPress(projection().fromPixels((int) e.getX(), (int) e.getY()));
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (touchListener != null) {
				touchListener.onDoubleTap(projection().fromPixels((int) e.getX(), (int) e.getY()));
			}
			controller.setZoom(zoomLevel + 1);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			double ratio = getRatio();
			setCenter(new GeoPoint(center.getLatitude() - distanceY * ratio,
					center.getLongitude() + distanceX * ratio));
			return true;
		}
	}

	/** Draws the overlays above the tiles. */
	private class OverlayView extends View {

		OverlayView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			WtmsProjection p = projection();
			for (PoiOverlay overlay : overlays) {
				overlay.draw(canvas, p);
			}
			if (myLocationOverlay != null) {
				myLocationOverlay.draw(canvas, p);
			}
		}
	}
}
