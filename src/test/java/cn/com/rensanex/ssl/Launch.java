/*
 * Points the city, chat and bike hosts at local defaults, each overridable by a system property,
 * then walks the start chain. It builds the splash, lets two simulated seconds pass, and keeps
 * building whichever activity the current one started until none starts another. The guide needs
 * input to move on, so the walk jumps to its last page and clicks what_new.
 */
package cn.com.rensanex.ssl;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.im.core.XmppConfig;

/**
 * The program's start under Robolectric (run by start.sh, not by the test suite): the launcher
 * activity, then each screen it opens, up to the home screen, against the servers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		Constant.HOST_URL_EXTRANET = System.getProperty("city.host", "http://127.0.0.1:8080");
		Constant.setURL_EXTRANET();
		XmppConfig.HOST = "127.0.0.1";
		com.entity.Constant.IP = System.getProperty("bike.host", "127.0.0.1:8081");
		// The host preference gets the same city host plus a trailing slash, so code that reads
		// the preference and code that reads Constant reach one server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_key_server_host", Constant.HOST_URL_EXTRANET + "/").commit();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("screen: " + screen.getClass().getName());
		// Two seconds of simulated time let delayed work posted by the splash run before its next
		// start is read.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(screen).getNextStartedActivity();
		while (next != null) {
			// Each screen is built from the exact intent its predecessor started, so extras pass
			// along the chain.
			screen = Robolectric.buildActivity(classOf(next), next).setup().get();
			System.out.println("screen: " + screen.getClass().getName());
			if (screen instanceof GuideActivity) {
				ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				screen.findViewById(R.id.what_new).performClick();
			}
			next = shadowOf(screen).getNextStartedActivity();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class is loaded from the intent's component name; an unknown name fails the run.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
