package com.alrelia.mapapi.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.MapView;
import com.alrelia.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI search over the places that ship with the app (assets/poi_data.json, the map's area).
 * Results are sorted by distance from my location (else from the map centre), cut to the page
 * size, and handed to the listener on the main thread.
 */
public class PoiSearch {

	public static final int ERROR_OK = 0;
	public static final int ERROR_NO_RESULT = 1;

	private static final String DATA_FILE = "poi_data.json";
	/** farthest a known place may be from a point to give it an address (metres) */
	private static final int ADDRESS_RANGE = 2000;

	private static List<PoiInfo> allPois;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PoiSearchListener listener;
	private GeoPoint myLocation;
	private int pagenum = 20;

	public PoiSearch() {
		this(null);
	}

	/** With a map, results are sorted from its centre while my location is unknown. */
	public PoiSearch(MapView mapView) {
		this.mapView = mapView;
	}

	public void setmPoiSearchListener(PoiSearchListener listener) {
		this.listener = listener;
	}

	public void setMyLocation(GeoPoint myLocation) {
		this.myLocation = myLocation;
	}

	/** How many results one search gives at most. */
	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	/** Places whose name or address contains key, inside the box of corners lb and rt. */
	public void poiSearchInbounds(String key, GeoPoint lb, GeoPoint rt) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo poi : pois()) {
			double lat = Double.valueOf(poi.lat);
			double lon = Double.valueOf(poi.lon);
			if (lat >= lb.getLatitude() && lat <= rt.getLatitude() && lon >= lb.getLongitude()
					&& lon <= rt.getLongitude() && (poi.name.contains(key) || poi.addr.contains(key))) {
				found.add(poi);
			}
		}
		postPoiResult(found);
	}

	/** Places of every kind whose name contains kindName ("公交" → 公交站). */
	public void poiSearchByKindName(String kindName) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo poi : pois()) {
			String name = PoiClass.getPoiKindName(Integer.parseInt(poi.poiType, 16));
			if (name != null && name.contains(kindName)) {
				found.add(poi);
			}
		}
		postPoiResult(found);
	}

	/** Places of one kind code (e.g. 0xA180, banks). */
	public void poiSearchAll(int kind) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo poi : pois()) {
			if (Integer.parseInt(poi.poiType, 16) == kind) {
				found.add(poi);
			}
		}
		final PoiSearchResult result = new PoiSearchResult(page(found));
		final int error = found.isEmpty() ? ERROR_NO_RESULT : ERROR_OK;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetMutliPoiResult(result, error);
			}
		});
	}

	/** The address of the known place nearest to p, if one is within ADDRESS_RANGE. */
	public void reverseGeocode(GeoPoint p) {
		PoiInfo nearest = null;
		int best = ADDRESS_RANGE;
		for (PoiInfo poi : pois()) {
			int d = DistanceUtil.getDistance(p, pointOf(poi));
			if (d <= best) {
				best = d;
				nearest = poi;
			}
		}
		final LocationInfo result;
		if (nearest == null) {
			result = null;
		} else {
			result = new LocationInfo();
			result.detail = nearest.province + nearest.city + nearest.district + nearest.addr;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGeAddrResult(result, result == null ? ERROR_NO_RESULT : ERROR_OK);
			}
		});
	}

	/** Drops the answers not yet handed to the listener. */
	public void cancelAllTask() {
		handler.removeCallbacksAndMessages(null);
	}

	private void postPoiResult(List<PoiInfo> found) {
		final PoiInfos result;
		if (found.isEmpty()) {
			result = null;
		} else {
			result = new PoiInfos();
			result.results = page(found);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result, result == null ? ERROR_NO_RESULT : ERROR_OK);
			}
		});
	}

	/** The first pagenum places, nearest first. */
	private List<PoiInfo> page(List<PoiInfo> found) {
		final GeoPoint from = myLocation != null ? myLocation
				: mapView != null ? mapView.getMapCenter() : null;
		if (from != null) {
			Collections.sort(found, new Comparator<PoiInfo>() {
				@Override
				public int compare(PoiInfo a, PoiInfo b) {
					return DistanceUtil.getDistance(from, pointOf(a))
							- DistanceUtil.getDistance(from, pointOf(b));
				}
			});
		}
		return new ArrayList<PoiInfo>(found.subList(0, Math.min(pagenum, found.size())));
	}

	private static GeoPoint pointOf(PoiInfo poi) {
		return new GeoPoint(Double.valueOf(poi.lat), Double.valueOf(poi.lon));
	}

	private List<PoiInfo> pois() {
		synchronized (PoiSearch.class) {
			if (allPois == null) {
				allPois = load(mapView != null ? mapView.getContext() : application());
			}
			return allPois;
		}
	}

	private static List<PoiInfo> load(Context context) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		try {
			InputStream in = context.getAssets().open(DATA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PoiInfo poi = new PoiInfo();
				poi.name = o.getString("name");
				poi.addr = o.getString("addr");
				poi.province = o.getString("province");
				poi.city = o.getString("city");
				poi.district = o.getString("district");
				poi.lat = o.getString("lat");
				poi.lon = o.getString("lon");
				poi.poiType = o.getString("poiType");
				list.add(poi);
			}
		} catch (IOException e) {
			throw new IllegalStateException("POI data " + DATA_FILE, e);
		} catch (JSONException e) {
			throw new IllegalStateException("POI data " + DATA_FILE, e);
		}
		return list;
	}

	/** The running application: PoiSearch() is made without a context to read assets with. */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
