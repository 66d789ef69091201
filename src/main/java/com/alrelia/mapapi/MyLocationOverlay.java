package com.alrelia.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位层: follows the device's location from the GPS and network providers and draws it on the
 * map as a blue dot in its accuracy circle (with the heading, once the compass is on).
 */
public class MyLocationOverlay implements LocationListener {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final MapView mapView;
	private final LocationManager locationManager;
	/** read by polling threads */
	private volatile Location lastFix;
	private boolean compass = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts listening to every enabled provider, taking its last known location as the first fix.
	 * False when no provider is enabled.
	 */
	public boolean enableMyLocation() {
		boolean enabled = false;
		for (String provider : PROVIDERS) {
			if (locationManager.getProvider(provider) != null
					&& locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) {
					lastFix = known;
				}
				enabled = true;
			}
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/** The latest location, or null before the first fix. */
	public Location getLastFix() {
		return lastFix;
	}

	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		return fix == null ? null : new GeoPoint(fix.getLatitude(), fix.getLongitude());
	}

	/** Shows the heading of the fix as a line from the dot. */
	public void enableCompass() {
		compass = true;
		mapView.refresh();
	}

	void draw(Canvas canvas, WtmsProjection prj) {
		Location fix = lastFix;
		if (fix == null) {
			return;
		}
		android.graphics.Point p = prj.toPixels(new GeoPoint(fix.getLatitude(), fix.getLongitude()));
		float dot = 6 * mapView.getResources().getDisplayMetrics().density;
		if (fix.hasAccuracy()) {
			// metres to degrees of latitude to pixels
			float radius = (float) (fix.getAccuracy() / 111320.0 / prj.getRatio());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x302A7FFF);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
		if (compass && fix.hasBearing()) {
			double a = Math.toRadians(fix.getBearing());
			paint.setColor(0xFF1A5FD0);
			paint.setStrokeWidth(dot / 2);
			canvas.drawLine(p.x, p.y, (float) (p.x + 3 * dot * Math.sin(a)),
					(float) (p.y - 3 * dot * Math.cos(a)), paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(p.x, p.y, dot + 2, paint);
		paint.setColor(0xFF2A7FFF);
		canvas.drawCircle(p.x, p.y, dot, paint);
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		mapView.refresh();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
