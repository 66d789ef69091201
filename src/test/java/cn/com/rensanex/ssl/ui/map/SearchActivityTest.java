/*
 * Exercises the POI search screen under Robolectric. Each test gets its launch intent by building
 * the map screen and clicking its search bar, so the search screen starts exactly as the map
 * starts it. After any input that starts work on the main thread, the test idles the main looper
 * before it asserts. The result screen is then built from the intent the search screen recorded
 * through shadowOf. setUp starts the local Servers and turns location off, and tearDown stops the
 * servers again.
 */
package cn.com.rensanex.ssl.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;

import com.alrelia.mapapi.MapView;
import com.alrelia.mapapi.search.PoiInfos;
import com.alrelia.mapapi.widget.SearchBarControls;

/** POI search from the map's search bar, its history, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		// The searches need the local servers to answer, so they must be running before any
		// activity is built; tearDown stops them after every test.
		Servers.start();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, no location fix arrives, so the search screen runs in the
		// no-fix state that searchFromMap describes.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** The search screen as the map's search bar opens it (before any location fix). */
	private static Intent searchFromMap() {
		// The whole map activity is set up only to capture the intent its search bar fires,
		// instead of building that intent by hand.
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// Clicks child 1 of every SearchBarControls among the MapView's children. If none is
		// found, nothing starts, the intent below is null, and the next line throws.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			if (mapView.getChildAt(i) instanceof SearchBarControls) {
				((ViewGroup) mapView.getChildAt(i)).getChildAt(1).performClick();
			}
		}
		// getNextStartedActivity removes the most recently recorded start, so each start can be
		// read only once.
		Intent search = shadowOf(map).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		return search;
	}

	/**
	 * Throws if the view has no such id or it is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row that is not attached to the list;
	 * it is only read.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Runs everything queued on the main looper, such as posted search callbacks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedKeyListsPlacesAndTheResultScreenShowsTheTappedOne() {
		// Typing alone, without the search button, fills the search_result list once the looper is
		// idled.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchFromMap()).setup().get();
		((EditText) search.findViewById(R.id.search_input_text)).setText("银行");
		idle();
		ListView found = (ListView) search.findViewById(R.id.search_result);
		assertEquals(4, found.getAdapter().getCount());
		assertEquals("工商银行松山湖支行", text(row(found, 0), R.id.item_name));
		assertEquals("674米", text(row(found, 0), R.id.item_distance));

		// The search button opens the result screen on the first place found.
		search.findViewById(R.id.tv_btn_search).performClick();
		idle();
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
		assertEquals("工商银行松山湖支行", text(result.getWindow().getDecorView(), R.id.poi_name));
		ViewSwitcher pages = (ViewSwitcher) result.findViewById(R.id.switcher_map_list);
		// tv_see_list flips the ViewSwitcher from the map page (0) to the list page (1).
		result.findViewById(R.id.tv_see_list).performClick();
		assertEquals(1, pages.getDisplayedChild());
		ListView list = (ListView) result.findViewById(R.id.list_poi_result);
		// Position 0 is the "清空" row, so the places start at position 1 and carry letter prefixes:
		// "b." sits at 2 and "d." at 4.
		assertEquals("清空", ((TextView) row(list, 0)).getText().toString());
		assertEquals("b. 农业银行松山湖分理处", text(row(list, 2), R.id.item_name));
		assertEquals("d. 中国银行松山湖支行", text(row(list, 4), R.id.item_name));

		// Tapping a place in the list goes back to the map page and shows that place's name and
		// address.
		list.performItemClick(row(list, 2), 2, list.getAdapter().getItemId(2));
		assertEquals(0, pages.getDisplayedChild());
		assertEquals("农业银行松山湖分理处", text(result.getWindow().getDecorView(), R.id.poi_name));
		assertEquals("广东省东莞市松山湖工业西路5号", text(result.getWindow().getDecorView(), R.id.poi_addr));

		// 20 places make two pages: the second is the last
		((EditText) search.findViewById(R.id.search_input_text)).setText("路");
		search.findViewById(R.id.tv_btn_search).performClick();
		idle();
		result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		list = (ListView) result.findViewById(R.id.list_poi_result);
		// 1 leading row, 10 places and 1 paging row make 12, so a page holds 10 places.
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());
		// Clicking the paging row (position 11) loads page two. Twenty places means page two is
		// the last, so the row re-read afterwards says "最后一页".
		list.performItemClick(row(list, 11), 11, list.getAdapter().getItemId(11));
		assertEquals("最后一页", ((TextView) row(list, 11)).getText().toString());
	}

	/**
	 * Scans each cell of every TableRow for the exact label, clicks the first match and idles. It
	 * fails with AssertionError when no cell matches, and with ClassCastException if a cell is not
	 * a TextView.
	 */
	private static void tapCategory(SearchActivity search, String name) {
		TableLayout keys = (TableLayout) search.findViewById(R.id.table_poi_keys);
		for (int r = 0; r < keys.getChildCount(); r++) {
			TableRow row = (TableRow) keys.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (((TextView) row.getChildAt(c)).getText().toString().equals(name)) {
					row.getChildAt(c).performClick();
					idle();
					return;
				}
			}
		}
		throw new AssertionError(name + " has no button");
	}

	@Test
	public void categoryButtonsOpenTheirPlacesOnTheResultScreen() {
		// A category button skips the typed-search list and starts the result screen directly.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchFromMap()).setup().get();
		tapCategory(search, "KTV");
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
		// The places travel in the "results" extra as a serialized PoiInfos.
		assertEquals(2, ((PoiInfos) open.getSerializableExtra("results")).results.size());

		tapCategory(search, "银行");
		open = shadowOf(search).getNextStartedActivity();
		// getIntExtra's default is 0, so reading -1 proves the category search set "index"
		// explicitly.
		assertEquals(-1, open.getIntExtra("index", 0));
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
		// Four banks plus the leading row; there is no paging row for a single page.
		assertEquals(1 + 4, ((ListView) result.findViewById(R.id.list_poi_result)).getAdapter().getCount());
	}

	/**
	 * Each search runs between a resume and a pause of the same controller, and the stored history
	 * is read only after the pause.
	 */
	private static void search(ActivityController<SearchActivity> screen, String key) {
		SearchActivity search = screen.resume().get();
		((EditText) search.findViewById(R.id.search_input_text)).setText(key);
		search.findViewById(R.id.tv_btn_search).performClick();
		idle();
		screen.pause();
	}

	@Test
	public void historyKeepsTheSevenLatestKeysAndMovesARepeatedOneToTheFront() {
		// HISTORY is a comma-separated list, newest first, seeded here already at its cap of seven
		// keys.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("HISTORY", "g,f,e,d,c,b,a").commit();
		// Only created and started; search() does the resuming.
		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
				searchFromMap()).create().start();
		// The new key "h" goes to the front and the oldest key "a" falls off, keeping seven.
		search(screen, "h");
		assertEquals("h,g,f,e,d,c,b", PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("HISTORY", ""));
		// The repeated "d" moves to the front instead of appearing twice, so the list stays at
		// seven keys and "b" survives.
		search(screen, "d");
		assertEquals("d,h,g,f,e,c,b", PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("HISTORY", ""));

		SearchActivity search = screen.resume().get();
		ListView history = (ListView) search.findViewById(R.id.search_suggestion_list);
		// Seven keys plus a last "清除历史记录" row at position 7 make 8.
		assertEquals(8, history.getAdapter().getCount());
		assertEquals("清除历史记录", text(row(history, 7), R.id.item_name));
	}
}
