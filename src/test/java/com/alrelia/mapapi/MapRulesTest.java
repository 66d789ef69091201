/*
 * Checks the map library's numbers against known values: distances in metres and pixels, the tile
 * and pixel coordinates of WtmsProjection, a point-in-polygon test, and POI search with reverse
 * geocoding. The projection test lays out a real MapView so that the projection has a size,
 * centre, zoom and ratio to work from. The search test collects results through a listener and
 * idles the main looper before each check.
 */
package com.alrelia.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrelia.mapapi.search.LocationInfo;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.search.PoiInfos;
import com.alrelia.mapapi.search.PoiSearch;
import com.alrelia.mapapi.search.PoiSearchListener;
import com.alrelia.mapapi.search.PoiSearchResult;
import com.alrelia.mapapi.utils.DistanceUtil;
import com.alrelia.mapapi.utils.GeoAlgorithm;
import com.alrelia.mapapi.utils.Point;

/** The map library's figures: distances, the tile projection, polygons and POI matching. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

	@Test
	public void distancesInMetresAndScreenPixels() {
		GeoPoint a = new GeoPoint(22.9, 113.88);
		// 0.1 degree of latitude is about 11119 metres. The same step in longitude at latitude
		// 22.9 shrinks by cos 22.9°, about 0.921, to 10243.
		assertEquals(11119, DistanceUtil.getDistance(a, new GeoPoint(23.0, 113.88)));
		assertEquals(10243, DistanceUtil.getDistance(a, new GeoPoint(22.9, 113.98)));
		// 0.001 degree at zoom 17, where a pixel spans 0.35195720784848740 / 2^17 degree
		assertEquals(372.4, DistanceUtil.getPixelDistance(a, new GeoPoint(22.901, 113.88), 17), 0.05);
	}

	@Test
	public void projectionCountsTilesFromTheNorthWestAndPixelsFromTheCentre() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		// A 320 by 480 layout puts the screen centre at pixel (160, 240), which the fromPixels
		// check below measures from.
		mapView.layout(0, 0, 320, 480);
		mapView.getController().setCenter(new GeoPoint(22.92742, 113.88023));
		mapView.getController().setZoom(17);
		WtmsProjection prj = new WtmsProjection(mapView);
		// The projection needs the view's ratio and tile zoom before it converts anything.
		prj.set(mapView.getRatio(), mapView.getTileZoom());

		TileCoords tile = prj.getTileCoords(mapView.getMapCenter());
		assertEquals(427514, tile.x);
		assertEquals(97571, tile.y);
		// Dividing the pixel position by 256 gives the tile numbers, so tiles are 256 pixels and
		// both counts start from the same origin.
		android.graphics.Point inTile = prj.geoPointToPoint(mapView.getMapCenter());
		assertEquals(tile.x, inTile.x / 256);
		assertEquals(tile.y, inTile.y / 256);

		// The point is 100 pixels right and 50 up from the centre. Screen y grows downward, so 240
		// − 50 lies north, and each pixel is worth getRatio() degrees on both axes.
		GeoPoint east = prj.fromPixels(160 + 100, 240 - 50);
		assertEquals(113.88023 + 100 * mapView.getRatio(), east.getLongitude(), 1e-12);
		assertEquals(22.92742 + 50 * mapView.getRatio(), east.getLatitude(), 1e-12);

		// RectF takes left, top, right, bottom, so longitude spans 113.8 to 113.9 and latitude
		// runs from 23.0 at the top down to 22.9. The resulting box must contain the centre tile.
		Rect box = prj.getBoudingBox(new RectF(113.8f, 23.0f, 113.9f, 22.9f));
		assertTrue(box.left <= tile.x && tile.x <= box.right);
		assertTrue(box.top <= tile.y && tile.y <= box.bottom);
	}

	@Test
	public void pointInPolygonByRayCasting() {
		// Vertices are latitude then longitude, listed in order around the outline.
		List<Point> lake = Arrays.asList(new Point(22.99934, 113.87523), new Point(22.92957, 113.83296),
				new Point(22.92424, 113.84344), new Point(22.87389, 113.81835), new Point(22.85945, 113.84963),
				new Point(22.88549, 113.94268), new Point(22.93481, 113.91734), new Point(22.97262, 113.93022));
		GeoAlgorithm algorithm = new GeoAlgorithm();
		// The map centre lies inside; the two other points lie outside, to the north-west and to
		// the east.
		assertTrue(algorithm.InPolygon(lake, 22.92742, 113.88023));
		assertFalse(algorithm.InPolygon(lake, 22.99, 113.84));
		assertFalse(algorithm.InPolygon(lake, 22.96, 113.95));
	}

	@Test
	public void poiSearchMatchesNameOrAddressInTheBoxNearestFirst() {
		// found is cleared on every result, so it holds only the latest search. address is a
		// one-element array so that the anonymous listener can set it.
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		final LocationInfo[] address = new LocationInfo[1];
		PoiSearch search = new PoiSearch();
		search.setmPoiSearchListener(new PoiSearchListener() {
			@Override
			public void onGetPoiResult(PoiInfos result, int error) {
				found.clear();
				if (result != null) {
					found.addAll(result.results);
				}
			}

			@Override
			public void onGetMutliPoiResult(PoiSearchResult result, int error) {
			}

			@Override
			public void onGeAddrResult(LocationInfo result, int error) {
				address[0] = result;
			}
		});
		// Results are expected nearest first to this location.
		search.setMyLocation(new GeoPoint(22.9040, 113.8785));
		GeoPoint lb = new GeoPoint(22.84, 113.81);
		GeoPoint rt = new GeoPoint(23.0, 113.96);

		search.poiSearchInbounds("大学", lb, rt);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, found.size());
		assertEquals("大学城面馆", found.get(0).name);
		assertEquals("松山湖植物园", found.get(4).name); // by its address, 大学路南

		// Moving the top edge to latitude 22.9038, just south of the set location, leaves two of
		// the five matches.
		search.poiSearchInbounds("大学", lb, new GeoPoint(22.9038, 113.96));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, found.size());

		search.setPagenum(3);
		search.poiSearchInbounds("银行", lb, rt);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, found.size());

		search.reverseGeocode(new GeoPoint(22.9271, 113.8868));
		shadowOf(Looper.getMainLooper()).idle();
		// The reverse geocode answer arrives in onGeAddrResult and is compared by its detail text.
		assertEquals("广东省东莞市松山湖新竹路2号", address[0].detail);
	}
}
