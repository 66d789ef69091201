package com.alrelia.mapapi;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Equirectangular (EPSG:4326) projection of a MapView. Tiles are counted from the origin
 * (lon -180, lat 90): columns grow eastward, rows southward. One screen pixel spans ratio degrees
 * both ways, and one tile (int)(256 * tileZoom) pixels.
 */
public class WtmsProjection implements Projection {

	/** 0 级每像素的度数 */
	static final double MIM_RATIOS = 0.3519572078484874;

	private static final double ORIGIN_LON = -180;
	private static final double ORIGIN_LAT = 90;

	private final MapView mapView;

	/** 0 until set, so that the first draw of a layer sees a change of scale */
	private double ratio = 0;
	private int tileSize = 256;

	public WtmsProjection(MapView mapView) {
		this.mapView = mapView;
	}

	public void set(double ratio, double tileZoom) {
		this.ratio = ratio;
		this.tileSize = (int) (256 * tileZoom);
	}

	public double getRatio() {
		return ratio;
	}

	/**
	 * The box of tiles covering geo bounds given as RectF(west lon, north lat, east lon, south
	 * lat): left/right are columns, top/bottom rows (top <= bottom).
	 */
	public Rect getBoudingBox(RectF geoBounds) {
		return new Rect(tileX(geoBounds.left), tileY(geoBounds.top), tileX(geoBounds.right),
				tileY(geoBounds.bottom));
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double lon = center.getLongitude() + (x - mapView.getWidth() / 2) * ratio;
		double lat = center.getLatitude() - (y - mapView.getHeight() / 2) * ratio;
		return new GeoPoint(lat, lon);
	}

	/** The screen pixel of a point: the inverse of fromPixels. */
	android.graphics.Point toPixels(GeoPoint p) {
		GeoPoint center = mapView.getMapCenter();
		int x = mapView.getWidth() / 2
				+ (int) Math.round((p.getLongitude() - center.getLongitude()) / ratio);
		int y = mapView.getHeight() / 2
				- (int) Math.round((p.getLatitude() - center.getLatitude()) / ratio);
		return new android.graphics.Point(x, y);
	}

	public TileCoords getTileCoords(GeoPoint p) {
		return new TileCoords(tileX(p.getLongitude()), tileY(p.getLatitude()),
				mapView.getZoomLevel());
	}

	/**
	 * The point in whole-map pixels from the origin, so that subtracting tile * tileSize gives its
	 * offset inside its tile.
	 */
	public android.graphics.Point geoPointToPoint(GeoPoint p) {
		return new android.graphics.Point((int) Math.floor((p.getLongitude() - ORIGIN_LON) / ratio),
				(int) Math.floor((ORIGIN_LAT - p.getLatitude()) / ratio));
	}

	private int tileX(double lon) {
		return (int) Math.floor((lon - ORIGIN_LON) / (ratio * tileSize));
	}

	private int tileY(double lat) {
		return (int) Math.floor((ORIGIN_LAT - lat) / (ratio * tileSize));
	}
}
