/*
 * Checks the start sequence under Robolectric. launch builds the splash, lets two simulated
 * seconds pass, asserts the splash finished itself and returns the intent it started. The
 * first-launch test pages the guide to the last of its four pages and checks that what_new stores
 * isFirstIn as false and opens the home screen. The second test stores that false itself to show
 * the shortcut. The region test launches twice in one process and expects the second load to
 * replace the province, city and area lists rather than add to them.
 */
package cn.com.rensanex.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, first-run guide, home screen, and the region lists read from city.db. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void firstLaunchShowsGuideWhoseLastPageEntersHome() {
		Intent next = launch();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.what_new).performClick();

		assertFalse(guide.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertTrue(main.findViewById(R.id.governmentBtn).isShown());
	}

	@Test
	public void laterLaunchGoesStraightHome() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void regionListsHoldCityDbRowsByCodeLength() throws Exception {
		launch();
		ZFApplication app = ZFApplication.getInstance();
		// This polls in real time without idling the looper, up to 100 × 50 ms = 5 s, until the
		// first load has six areas.
		for (int i = 0; i < 100 && app.areas.size() < 6; i++) {
			Thread.sleep(50);
		}
		// a second launch in the same process reads the rows again, in place of the first ones
		launch();
		// This loop ends early only if areas grows past six. If the reload replaces the rows it
		// runs the full 20 × 50 ms = 1 s, so the counts are checked after the second load has had
		// time to finish.
		for (int i = 0; i < 20 && app.areas.size() <= 6; i++) {
			Thread.sleep(50);
		}
		assertEquals(3, app.provinces.size());
		assertEquals("06", app.provinces.get(1).getCode());
		assertEquals("广东省", app.provinces.get(1).getProvince());
		assertEquals(5, app.citys.size());
		assertEquals(6, app.areas.size());
	}
}
