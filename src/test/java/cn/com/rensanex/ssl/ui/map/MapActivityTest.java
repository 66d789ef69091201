/*
 * Runs the map screen under Robolectric against the local servers, steering the device location
 * through the shadow LocationManager before each screen is built. A test first reports a GPS fix
 * or turns both providers off, then builds MapActivity with setup() and inspects its MapView:
 * centre, zoom, visible tile layers, touches and the place panel. The screen waits for a fix on
 * its own thread, so waitForToast polls in real time while idling the main looper. One test runs a
 * JDK HttpServer that answers 404 to every request and points the server-host preference at it, to
 * record which tile URLs are requested.
 */
package cn.com.rensanex.ssl.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;

import com.alrelia.mapapi.MapView;
import com.alrelia.mapapi.WtmsMapLayer;
import com.alrelia.mapapi.widget.MapLayerControls;
import com.alrelia.mapapi.widget.MyLocationControls;

/** The map screen from the home screen's map tab. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * Fetched from the application in setUp, so the fix or disabled providers a test sets apply to
	 * the screen it builds.
	 */
	private LocationManager locations;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE);
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** The device reports a fix; without one the screen's polling thread would outlive the test. */
	private void reportLocation(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		// Tests call this before building the activity, so the fix is already there when the
		// screen starts looking for one.
		shadowOf(locations).simulateLocation(fix);
	}

	private void noLocation() {
		// With both providers off, the screen shows its no-location toast as soon as setup
		// returns.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/** Waits (real time: the screen polls for a fix on a thread) until the toast says text. */
	private static void waitForToast(String text) throws InterruptedException {
		// At most 50 rounds of 100 ms, about five seconds. Each round idles the main looper so
		// that a toast posted from the other thread gets shown. If the time runs out, the assert
		// below reports the last toast.
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static MapView mapOf(MapActivity map) {
		return (MapView) map.findViewById(R.id.mapview);
	}

	/**
	 * Looks only at direct children and returns the first one of the given type, so callers chain
	 * child calls for deeper views. Throws if no child matches.
	 */
	private static <T extends View> T child(ViewGroup parent, Class<T> type) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildAt(i))) {
				return type.cast(parent.getChildAt(i));
			}
		}
		throw new AssertionError(type.getSimpleName() + " not on the map");
	}

	/** The map types of the tile layers shown, bottom to top. */
	private static String shownLayers(MapView mapView) {
		// Appends the type of each visible layer in child order, so "302" means three visible
		// layers with types 3, 0 and 2.
		String types = "";
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View v = mapView.getChildAt(i);
			if (v instanceof WtmsMapLayer && ((WtmsMapLayer) v).isVisible()) {
				types += ((WtmsMapLayer) v).getMapType();
			}
		}
		return types;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down and its follow-up moves carry the current uptime, so they form one gesture in time
		// order.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void mapTabOpensTheMapCentredOnTheReportedLocation() throws Exception {
		reportLocation(22.9300, 113.8900);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.map).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
		MapView mapView = mapOf(Robolectric.buildActivity(MapActivity.class, open).setup().get());
		// The zoom level is 17 right after setup, before any fix has been applied.
		assertEquals(17, mapView.getZoomLevel());

		waitForToast("定位成功！");
		// Once the toast appears, the centre must match the reported fix to within 1e-9.
		assertEquals(22.9300, mapView.getMapCenter().getLatitude(), 1e-9);
		assertEquals(113.8900, mapView.getMapCenter().getLongitude(), 1e-9);
	}

	@Test
	public void withoutLocationTheMapStaysOnItsDefaultCentre() {
		noLocation();
		MapView mapView = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
		// Asserted without waiting, since the missing providers are found during setup; the centre
		// stays at the screen's default.
		assertEquals("定位不可以用！", ShadowToast.getTextOfLatestToast());
		assertEquals(22.92742, mapView.getMapCenter().getLatitude(), 1e-9);
		assertEquals(113.88023, mapView.getMapCenter().getLongitude(), 1e-9);
	}

	@Test
	public void layerControlSwitchesLayersAndLocationControlComesBackToMe() throws Exception {
		reportLocation(22.9300, 113.8900);
		MapView mapView = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
		waitForToast("定位成功！");
		assertEquals("302", shownLayers(mapView));

		// The first child of the layer control is the button that opens the popup of layer
		// choices.
		child(child(mapView, MapLayerControls.class), View.class).performClick();
		ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals("影像地图", ((TextView) choices.getChildAt(1)).getText().toString());
		// Each choice changes which layers are visible: choice 1 leaves "30", choice 0 leaves "3",
		// and choice 2 brings back "302".
		choices.getChildAt(1).performClick();
		assertEquals("30", shownLayers(mapView));
		choices.getChildAt(0).performClick();
		assertEquals("3", shownLayers(mapView));
		choices.getChildAt(2).performClick();
		assertEquals("302", shownLayers(mapView));

		// Dragging down and to the right by (100, 160) pixels must move the centre north of the
		// fix. The location control must then bring it back exactly.
		touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
		touch(mapView, MotionEvent.ACTION_MOVE, 150, 180);
		touch(mapView, MotionEvent.ACTION_MOVE, 200, 260);
		touch(mapView, MotionEvent.ACTION_UP, 200, 260);
		assertTrue(mapView.getMapCenter().getLatitude() > 22.9301);
		child(mapView, MyLocationControls.class).performClick();
		assertEquals(22.9300, mapView.getMapCenter().getLatitude(), 1e-9);
		assertEquals(113.8900, mapView.getMapCenter().getLongitude(), 1e-9);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tilesAreAskedOfTheSetHostAndTheLayerKeepsItsPlaceholder() throws Exception {
		noLocation();
		final List<String> asked = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back for the preference.
		HttpServer noTiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		noTiles.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				asked.add(exchange.getRequestURI().toString());
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		noTiles.start();
		try {
			// commit() writes the preference synchronously, so the activity built next already
			// sees the new host.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("pref_key_server_host", "http://127.0.0.1:" + noTiles.getAddress().getPort() + "/")
					.commit();
			MapView mapView = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
			Bitmap screen = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawing is what starts the tile requests.
			mapView.draw(new Canvas(screen));
			// Waits up to about five seconds for the map's cache to finish its requests.
			for (int i = 0; i < 50 && !mapView.getCache().isDone(); i++) {
				Thread.sleep(100);
			}
			assertTrue(asked.contains("/geowebcache/service/wmts?request=GetTile&layer=sshVectorRoad"
					+ "&style=_null&tilematrixset=EPSG:4326_sshVectorRoad&tilematrix=EPSG:4326_sshVectorRoad:8"
					+ "&tilerow=97571&tilecol=427514&format=image/png"));
			// A second draw after the failed fetches shows what stays in place of the missing
			// tiles.
			mapView.draw(new Canvas(screen));
			// MapView's placeholder tile colour, not its background
			assertEquals(0xFFEAE6DF, screen.getPixel(mapView.getWidth() / 3, mapView.getHeight() / 3));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			noTiles.stop(0);
		}
	}

	@Test
	public void longPressShowsThePlaceAndThePanelOpensItsDetail() {
		noLocation();
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		MapView mapView = mapOf(map);
		touch(mapView, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2, mapView.getHeight() / 2);
		// One second of looper time passes between down and up, so the press counts as a long
		// press.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		touch(mapView, MotionEvent.ACTION_UP, mapView.getWidth() / 2, mapView.getHeight() / 2);
		shadowOf(Looper.getMainLooper()).idle();

		// The long press fills the panel with a place name and an address.
		View panel = map.findViewById(R.id.poi_area);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("地图上的点", ((TextView) map.findViewById(R.id.poi_name)).getText().toString());
		assertEquals("广东省东莞市松山湖新竹路28号",
				((TextView) map.findViewById(R.id.poi_addr)).getText().toString());

		panel.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen opened from the panel must show its content.
		assertTrue(Robolectric.buildActivity(PoiDetailActivity.class, detail).setup().get()
				.findViewById(android.R.id.content).isShown());
	}
}
