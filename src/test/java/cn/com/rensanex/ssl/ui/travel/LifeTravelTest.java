/*
 * Drives the life-and-travel hub under Robolectric, with the servers started before each test and
 * stopped after it. openHub builds MainActivity, sends one touch to the life-travel tile and takes
 * the LifeTravelActivity that next yields, and both tests start there. The first test walks the
 * hub's three tabs: the convenience grid and banner, the nearby tab's map launch and departments
 * screen, and the share feed. The second follows the grid's weather cell to a WebView and then
 * fetches the same URL itself to check the page.
 */
package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.root;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.government.DepDetailActivity;

/** The hub from the home tile, its three tabs, the convenience grid and banner, and the weather. */
@RunWith(RobolectricTestRunner.class)
public class LifeTravelTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		// Runs after every test, including failed ones, because JUnit calls @After methods
		// regardless of the test's outcome.
		Servers.stop();
	}

	private LifeTravelActivity openHub() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tile = main.findViewById(R.id.btn_life_travel);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, with equal down and event times, at point (1, 1) and meta
		// state 0. No ACTION_DOWN comes before it, so the tile must react to the up event alone
		// for next to find the hub.
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		return next(main, LifeTravelActivity.class);
	}

	@Test
	public void tileOpensHubWhoseTabsShowConvenienceNearbyWithDepartmentsAndSharing() throws Exception {
		LifeTravelActivity hub = openHub();
		// Waiting for the 便民服务 text gives the convenience tab time to load before the grid's
		// adapter count is read.
		waitForText(root(hub), "便民服务");
		GridView grid = (GridView) hub.findViewById(R.id.grid);
		assertEquals(6, grid.getAdapter().getCount());
		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		// The pager's adapter is checked in a waitFor because reading getCount straight away would
		// fail while the adapter is still null.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// The banner pager and the ll layout are both expected to hold 2, so these two counts have
		// to change together.
		assertEquals(2, ((LinearLayout) hub.findViewById(R.id.ll)).getChildCount());

		hub.findViewById(R.id.rb_nearby).performClick();
		waitForText(root(hub), "附近");
		hub.findViewById(R.id.canyin).performClick();
		Intent map = shadowOf(hub).getNextStartedActivity();
		assertEquals("cn.com.rensanex.ssl.ui.map.MapActivity", map.getComponent().getClassName());
		// getIntExtra defaults to 0 here, so a missing TYPE extra fails the check instead of
		// passing by chance.
		assertEquals(1, map.getIntExtra("TYPE", 0));
		hub.findViewById(R.id.tvGetDepId).performClick();
		Fragment4Activity departments = next(hub, Fragment4Activity.class);
		GridView deps = (GridView) departments.findViewById(R.id.gridView);
		// A department row is the parent of the TextView that shows its name, and
		// getPositionForView turns that row into its adapter position for the click.
		View department = (View) waitForText(root(departments), "规划建设局").getParent();
		deps.performItemClick(department, deps.getPositionForView(department), 0);
		Intent detail = shadowOf(departments).getNextStartedActivity();
		assertEquals(DepDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("规划建设局", ((GetDepInfo) detail.getSerializableExtra("GetDepInfo")).getName());

		hub.findViewById(R.id.rb_share).performClick();
		waitForText(root(hub), "松山湖的晚霞");
	}

	@Test
	public void weatherTileShowsTheServersForecastPage() throws Exception {
		LifeTravelActivity hub = openHub();
		GridView grid = (GridView) hub.findViewById(R.id.grid);
		// The test waits for all 6 cells to be laid out, because getChildAt(4) returns null until
		// the grid has created its children.
		waitFor(() -> grid.getChildCount() == 6);
		// Position 4 is the fifth cell, and 4 is also passed as the item id.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Convenience7Activity weather = next(hub, Convenience7Activity.class);
		String url = shadowOf((android.webkit.WebView) weather.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(Constant.HOST_URL + "/WeatherView.aspx", url);
		try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// page as one token; try-with-resources closes the stream afterwards.
			String html = page.useDelimiter("\\A").next();
			assertEquals(true, html.contains("东莞松山湖") && html.contains("阵雨"));
		}
	}
}
